/*
 * Shows the password-recovery form, with the login field prefilled from the stored owner info and
 * the Continue button wired to a listener that receives this activity. While the screen is
 * resumed, it registers two callbacks on the shared application object: one for a failed recovery
 * and one for a successful one. On pause it clears both. Each start/stop pair brackets one
 * analytics session. A back press opens the sign-in screen instead of the default back behaviour.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.flurry.android.FlurryAgent;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.OwnerInfo;
import com.fenrinia.familysafety.base.ZmApplication;

public class ForgotPassword extends Activity {
	Context context;
	
  protected ProgressDialog progressDialog;
  protected AlertDialog alertDialog;
  /**
   * Set once in onCreate. The onStart, onResume and onPause methods all read it afterwards.
   */
  private ZmApplication app;
  
  private View.OnClickListener continueListener = new ForgotPasswordClickListener(this);


 /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    app = (ZmApplication) this.getApplication();
    
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    setContentView(R.layout.forgot_password);
    // AccountSession reads the stored owner record, and its accountEmail is copied into the login
    // field so the form opens filled in.
    AccountSession helper = new AccountSession(context);
    OwnerInfo info = helper.getOwnerInfo();
    
    EditText field = (EditText)findViewById(R.id.etLogin);
    if (field != null)
    	field.setText(info.accountEmail);    

    Button cont = (Button)findViewById(R.id.btnContinue);
    if (cont != null)
    	cont.setOnClickListener(continueListener);
  }
  
  @Override
	protected void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop, so each visible period of the
		// screen counts as one session.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
		
		// get device id from preferences
		if (app != null) {
		    PreferenceStore prefs = app.getSettings();
		    if (prefs != null) {
		    	// When a "deviceId" setting exists, it becomes the analytics user id before the
		    	// open event is logged, so that event carries it.
		    	String deviceId = prefs.getValue("deviceId");
		    	if (deviceId != null) {
		    		FlurryAgent.setUserId(deviceId);
		    	}
		    }
		}
	
		// log the event when the app/activity starts
		FlurryAgent.logEvent("forgotPass_actSelf_A_open");
	}
  
  @Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

  // Callback run when the password recovery fails
  private final Runnable recoveryErrorTask = new ShowRecoveryErrorRunnable(this);

  // Callback run when the password recovery succeeds
  private final Runnable recoveryOkTask = new ShowRecoveryOkRunnable(this);

  @Override
  public void onResume() {
    super.onResume();
    // Register the callbacks with the application
    app.setTaskNineteen(recoveryErrorTask);
    app.setTaskEighteen(recoveryOkTask);

  }

  @Override
  public void onPause() {
    super.onPause();
    // Don't hold on to any callbacks when the Activity is paused.
    app.setTaskNineteen(null);
    app.setTaskEighteen(null);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Only the first back key-down (repeat count 0) is tracked and consumed, so nothing happens
      // on key-down. The matching key-up then decides what back does.
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
          event.startTracking();
          return true;
      }

      return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
      // This runs only for a tracked back release that was not cancelled. It starts SignInScreen
      // from the application context and consumes the key, so the default finish does not run and
      // this activity is not finished here.
      if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
              && !event.isCanceled()) {
              Intent intent = new Intent(getApplication(), SignInScreen.class);
              startActivity(intent);

          return true;
      }

      return super.onKeyUp(keyCode, event);
  }
}

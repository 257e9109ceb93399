package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;

/**
 * Login form
 */
public class SignInScreen extends Activity {


	/**
	 * Static, so it is shared by every instance. It is true only between onResume and onPause, and
	 * dispatchResult keeps a result that arrives outside that window in pendingResult for onResume.
	 */
	private static boolean isResumed = false;
	private Integer pendingResult = null;

	
	/** * UI objects ************************************************************************************* */
	
	// UI Objects that need to be accessible in the inner runnable classes where they are phisically located
	protected Context context;
	protected Activity activity;
	protected EditText loginField;
	protected EditText passwordInputField;
	/**
	 * Bound to the same etPassword view as passwordField.
	 */
	protected EditText passwordField;
	protected TextView forgotPasswordLink;
	protected CheckBox showPasswordBox;
	protected Button signInButton;
	protected ProgressDialog progressDialog;
	protected AlertDialog alertDialog;
	protected AlertDialog errorDialog;
	protected com.fenrinia.familysafety.base.AccountSession licenseManager;
	protected com.fenrinia.familysafety.base.OwnerInfo accountInfo;
	protected com.brarinix.fenrinia.api.settings.PreferenceStore apiPrefs;
	
	/** * Control members **************************************************************************************** */
	
	protected boolean emailValid = false;
	protected boolean passwordValid = false;
	protected AlertDialog noFreeSlotsDialog;
	protected boolean isBusy = false;
	protected boolean isLoginPending = false;


	/** * Actions ************************************************************************************** */
		
	protected View.OnClickListener signInClickListener = new SignInButtonClickListener(this);
	
	/**
	 * These are run by dispatchResult for result codes 1, 3 and 4, and for any other code.
	 */
	protected Runnable successAction = new SignInSuccessRunnable(this);
	protected Runnable authErrorAction = new SignInAuthErrorRunnable(this);
	protected Runnable noFreeSlotsAction = new SignInNoFreeSlotsRunnable(this);
	protected Runnable connectionErrorAction = new SignInConnErrorRunnable(this);	
	
	/** * Event listeners ************************************************************************************** */
	
	protected TextWatcher passwordWatcher = new PasswordLengthWatcher(this);
	
	protected TextWatcher loginWatcher = new EmailValidationWatcher(this);
		
	protected CompoundButton.OnCheckedChangeListener showPasswordChangeListener = new ShowPasswordCheckListener(this); 
	
	protected View.OnClickListener forgotPasswordClickListener = new OpenForgotPasswordClickListener(this);
	
	Handler uiHandler;
	

	/** * Activity lifecycle ************************************************************************************ */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		context = this;
		activity = this;
		uiHandler = new Handler();
		// Init api data cache
		apiPrefs = com.brarinix.fenrinia.api.settings.SettingsFactory.create(context);
		setContentView(R.layout.signin);

		// Set login fields ******************************
		passwordField = ((EditText) findViewById(R.id.etPassword));
		
		// Get account info
		licenseManager = new AccountSession(getApplicationContext());
		accountInfo = licenseManager.getOwnerInfo();

		
		// Get username field. Set listener and font
		loginField = ((EditText) findViewById(R.id.etLogin));
		loginField.addTextChangedListener(loginWatcher);
		// Set default font
		loginField.setTypeface(Typeface.SANS_SERIF);

		// Get password field. Set listener and font
		passwordInputField = ((EditText) findViewById(R.id.etPassword));
		passwordInputField.addTextChangedListener(passwordWatcher);
		// Set default font
		passwordInputField.setTypeface(Typeface.SANS_SERIF);

		// Setup show password checkbox
		showPasswordBox = (CheckBox) findViewById(R.id.cbShowPassword);
		showPasswordBox.setOnCheckedChangeListener(showPasswordChangeListener);


		// Set forgot your password link *******************
		forgotPasswordLink = (TextView) findViewById(R.id.tvForgotPass);
		forgotPasswordLink.setOnClickListener(forgotPasswordClickListener);

		// Set sign in button
		signInButton = (Button) findViewById(R.id.btnSignIn);
		signInButton.setOnClickListener(signInClickListener);
		// Starts disabled. Nothing in onCreate enables it.
		signInButton.setEnabled(false);
                        
	}


	@Override
	protected void onStart() {
        
		super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
        if (apiPrefs != null) {
			String deviceId = apiPrefs.getProperty("deviceId");
			if (deviceId != null) {
				FlurryAgent.setUserId(deviceId);
			}
        }		
        FlurryAgent.logEvent("signin_actSelf_A_open");
	}

	
	@Override
	protected void onStop() {
		super.onStop(); 
		FlurryAgent.onEndSession(this);
	}
	
	
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (pendingResult != null) {
        	dispatchResult(pendingResult);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            
            // Consuming the first Back press and starting tracking makes the matching key-up
            // arrive with isTracking() set. Repeated presses from a long press fall through to the
            // default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    event.startTracking();
                    return true;
            }
            
            return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
            
            // Back returns to SelectSignScreen. With FLAG_ACTIVITY_CLEAR_TOP, if that screen is
            // already on the task stack, the activities above it, including this one, are
            // finished.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
                    // Return to main screen
            	Intent mainScreen = new Intent(getApplication(), SelectSignScreen.class);
            	mainScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	startActivity(mainScreen);
            	return true;
            }
            
            return super.onKeyUp(keyCode, event);
    }	
    
    
	/** * Asynchronous operations ****************************************************************************** */	

	/**
	 * Submit data and attempt login
	 */
	protected final void startSignInThread() {
		
		// Submit data to do the login on the background
		// Authentication runs off the UI thread. Each call starts a new thread, and this method
		// does not stop a second call.
		new Thread(new SignInAuthenticateTask(this)).start();
	}

	
	/** Run the action for the given result code */
	protected final void dispatchResult(int resultCode) {

		// Dispatch action based on return code; while paused the code is kept for onResume
		pendingResult = isResumed ? null : Integer.valueOf(resultCode);
		if (isResumed) {
			// Codes 1, 3 and 4 have their own action, and every other code runs
			// connectionErrorAction. The action runs on the calling thread.
			switch (resultCode) {
			case 1:
				successAction.run();
				break;
			case 3:
				authErrorAction.run();
				break;
			case 4:
				noFreeSlotsAction.run();
				break;
			default:
				connectionErrorAction.run();						
			}
		}
		
	}

	
}

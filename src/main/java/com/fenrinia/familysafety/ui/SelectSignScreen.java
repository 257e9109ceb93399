/*
 * Entry screen offering sign-in or sign-up, with each button handled by a listener that receives
 * this activity. A Flurry analytics session is opened in onStart and closed in onStop.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ZmApplication;

public class SelectSignScreen extends Activity {
	 
	private View.OnClickListener signUpListener = new SignUpClickListener(this); 
	private View.OnClickListener signInListener = new SignInClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_sign_type);
		
		final Button loginButton = (Button) findViewById(R.id.btnDoSignIn);
		loginButton.setOnClickListener(signInListener);
		
		final Button registerButton = (Button) findViewById(R.id.btnDoSignUp);
		registerButton.setOnClickListener(signUpListener);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// the device ID is used as the Flurry user ID
		FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
		ZmApplication app = (ZmApplication)getApplication();
		PreferenceStore settings = app.getSettings();
		// Without settings or a stored deviceId, the session runs with no user id set.
		if (settings != null) {
			String deviceId = settings.get("deviceId");
			if (deviceId != null) {
        		FlurryAgent.setUserId(deviceId);
			}	
		}
		
		// Logged on every onStart, so returning to this screen counts as another open.
		FlurryAgent.logEvent("selectSign_actSelf_A_open");
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Ends the session begun in onStart, keeping the two calls paired.
		FlurryAgent.onEndSession(this);
	}
	
}

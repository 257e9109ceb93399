package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.fenrinia.familysafety.base.ViewUtils;

/**
 * Register new user account screen.
 */
public class SignUpScreen extends Activity {
	
	/**
	 * Static and shared by every instance. It gates dispatchResult so a result arriving while the
	 * screen is paused is kept in pendingResult and dispatched in onResume.
	 */
	private static boolean isResumed = false;
	private Integer pendingResult = null;

	/** * UI objects ************************************************************************************** */
	
	// UI elements that need to be accessed from the inner classes	
	protected Context context;
	protected Activity activity;
	protected Handler handler;
	protected CheckBox termsCheckBox;
	protected EditText emailField;
	protected EditText passwordField;
	protected EditText passwordConfirmField;
	protected Button signUpButton;
	protected ProgressDialog progressDialog;
	protected AlertDialog alertDialog;
	protected AlertDialog errorDialog;
	protected AlertDialog noFreeSlotsDialog;
	protected TextView passwordObsLabel;
	protected TextView passwordConfirmObsLabel;
	protected TextView emailObsLabel;	
	
	protected com.fenrinia.familysafety.base.AccountSession licenseManager;
	
	protected com.fenrinia.familysafety.base.OwnerInfo accountInfo;
	protected com.brarinix.fenrinia.api.settings.PreferenceStore apiPrefs;

	
	/** *  Control members **************************************************************************************** */	
	
	// Control flags
	protected boolean emailValid = false;
	protected boolean passwordsMatch = false;
	protected boolean termsAgreed = false;
	protected boolean passwordValid = false;

	
	/** * Actions ************************************************************************************** */
		
	protected View.OnClickListener signUpClickListener = new SignUpButtonClickListener(this);
	
	protected Runnable submitAction = new SignUpSubmitTask(this);
	protected Runnable successAction = new SignUpSuccessRunnable(this);
	protected Runnable authErrorAction = new SignUpAuthErrorRunnable(this);
	protected Runnable noFreeSlotsAction = new SignUpNoFreeSlotsRunnable(this);	
	protected Runnable connectionErrorAction = new SignUpConnErrorRunnable(this);

	
	/** * Event listeners ************************************************************************************** */

	protected CompoundButton.OnCheckedChangeListener termsCheckedListener = new SignUpCheckedChangeListener(this);

	protected TextWatcher passwordWatcher = new SignUpPasswordLengthWatcher(this);

	protected TextWatcher confirmWatcher = new SignUpFieldWatcher(this);

	protected TextWatcher emailWatcher = new SignUpEmailWatcher(this);


	/** * Activity lifecycle ************************************************************************************ */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = this;
		activity = this;
		handler = new Handler();
		apiPrefs = com.brarinix.fenrinia.api.settings.SettingsFactory.create(context);
		setContentView(R.layout.signup);
		
		licenseManager = new AccountSession(getApplicationContext());
		accountInfo = licenseManager.getOwnerInfo();
		
		emailField = ((EditText) findViewById(R.id.etLogin));
		emailField.setTypeface(Typeface.SANS_SERIF);
		passwordField = ((EditText) findViewById(R.id.etPassword));
		passwordField.setTypeface(Typeface.SANS_SERIF);
		emailObsLabel = (TextView) findViewById(R.id.tvObsEmail);
		
		
		// A known account email is prefilled and validated once here. Focus then moves to the
		// password field.
		if (!TextUtils.isEmpty(accountInfo.accountEmail)) {
			// Put the account email in the email field
			emailField.setText(accountInfo.accountEmail);
			if (ViewUtils.isValidEmail(emailField.getText().toString())) {
				emailObsLabel.setVisibility(View.GONE);
				emailObsLabel.setText("");
				emailValid = true;
			} else {
				emailObsLabel.setVisibility(View.VISIBLE);
				emailObsLabel.setTextColor(context.getResources().getColor(R.color.yellow_a));
		    	emailObsLabel.setText(context.getResources().getString(R.string.invalid_email));
			}
			passwordField.requestFocus();
		}

		// ------------------------------------------------------------
		emailField.addTextChangedListener(emailWatcher);
		
		passwordField.addTextChangedListener(passwordWatcher);
		// -------------------------------------------------------

		passwordConfirmField = ((EditText) findViewById(R.id.etPasswordConfirm));
		passwordConfirmField.setTypeface(Typeface.SANS_SERIF);

		passwordConfirmField.addTextChangedListener(confirmWatcher);

		signUpButton = (Button) findViewById(R.id.btnSignIn);
		signUpButton.setOnClickListener(signUpClickListener);

		// Set agree with terms checkbox
		termsCheckBox = (CheckBox) findViewById(R.id.cbTermsAgreed);
		termsCheckBox.setOnCheckedChangeListener(termsCheckedListener);

		// When terms are not agreed prevent the user from submitting the form
		signUpButton.setEnabled(false);
                
		passwordObsLabel = (TextView) findViewById(R.id.tvObsPassword);
		passwordConfirmObsLabel = (TextView) findViewById(R.id.tvObsPasswordConfirm);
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
        FlurryAgent.logEvent("signup_actSelf_A_open");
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
            
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    event.startTracking();
                    return true;
            }
            
            return super.onKeyDown(keyCode, event);
    }
    
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
            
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
	 * Submit data and attempt registration
	 */
	protected final void startSignUpThread() {
		
		// Submit data to do the register on the background
		// Registration runs off the UI thread. Each call starts a new thread, and this method does
		// not stop repeated submits.
		new Thread(new SignUpRegisterTask(this)).start();
           		
	}
	

	/** Run the action for the given result code */
	protected final void dispatchResult(int result) {
		// Dispatch action based on return code; while paused the code is kept for onResume
		pendingResult = isResumed ? null : Integer.valueOf(result);
		if (isResumed) {

			// Codes 1, 3 and 4 have their own action, and every other code runs connectionErrorAction.
			switch (result) {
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


	/** *  Status change behavior******************************************************************************** */	
	
	
	protected final void dismissProgress() {
        // progressDialog has no null check here, so it must be created before this is called.
        if (progressDialog.isShowing()){
        	progressDialog.dismiss();
		}			
	}

		
	
	/**
	 * Must be called again after any flag changes, because the button state is not recomputed on
	 * its own.
	 */
	protected final void updateSubmitButton() {
		/**
		 * Form submit arbitration.
		 * 
		 * Enable submit button according to the results of validations.
		 */
		
		if (passwordValid && passwordsMatch && emailValid && termsAgreed) {
			signUpButton.setEnabled(true);
		} else { 
			signUpButton.setEnabled(false);
		}

	}	
	


	/**
	 * Re-checks the password confirmation, then the submit button.
	 */
	protected final void updateSubmitState() {
		checkPasswordsMatch();
		updateSubmitButton();
	}

	/** *  Utilities ************************************************************************************* */
	
    protected final void checkPasswordsMatch() {
    	String pwd = passwordField.getText().toString();
		String pwdConf = passwordConfirmField.getText().toString();
		if (pwd.contentEquals(pwdConf)) {
			passwordConfirmObsLabel.setVisibility(View.GONE);
			passwordConfirmObsLabel.setText("");
			passwordsMatch = true;
		} else {
    		passwordConfirmObsLabel.setVisibility(View.VISIBLE);
    		passwordConfirmObsLabel.setTextColor(context.getResources().getColor(R.color.pink_c));
    		passwordConfirmObsLabel.setText(context.getResources().getString(R.string.these_passwords_do_not_match));
    		passwordsMatch = false;
		}

	}
    

}

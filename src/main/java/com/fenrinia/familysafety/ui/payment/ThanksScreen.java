/*
 * Activity with a thank-you layout whose continue button, through ThanksScreenClickListener, leads
 * to goHomeOrSignIn. That method picks the next screen from the static account session state and
 * finishes this one.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.SignInScreen;

/**
 * Thanks the user after a payment went through. Extra: activationId (optional).
 */
public class ThanksScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thanks_screen);
		// The instance is not kept; only its construction with this context matters before the
		// static checks in goHomeOrSignIn.
		new AccountSession(this);
		findViewById(R.id.btnThanksContinue).setOnClickListener(new ThanksScreenClickListener(this));
	}

	/**
	 * A signed-in phone goes back to the map; one that is not (its payment was for a free device
	 * slot) signs in again, which also brings the account's new licence.
	 */
	final void goHomeOrSignIn() {
		Intent intent;
		if (AccountSession.isDeviceIdMissing()) {
			intent = new Intent(this, SignInScreen.class);
		} else {
			intent = new Intent(this, Main.class);
			// CLEAR_TOP returns to an existing Main and closes the activities above it, instead of
			// stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(intent);
		// finish keeps the thanks screen out of the back stack.
		finish();
	}
}

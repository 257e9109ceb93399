package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familyGlobal.R;

/**
 * Handles connection errors.
 */
final class SignUpConnErrorRunnable implements Runnable {

	SignUpConnErrorRunnable(SignUpScreen signUpScreen) {
		this.screen = signUpScreen;
	}

	final SignUpScreen screen;

	@Override
	public final void run() {
		// Progress is hidden before the alert, which reuses the sign-in connection error strings.
		this.screen.dismissProgress();

		AlertDialog.Builder builder = new AlertDialog.Builder(this.screen.context);
		builder.setTitle(R.string.signin_conn_error_title);
		builder.setMessage(R.string.signin_conn_error_message);

		this.screen.alertDialog = builder.create();
		this.screen.alertDialog.show();
	}

}

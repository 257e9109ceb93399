package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familyGlobal.R;

/**
 * Signals a connection error during authentication.
 */
final class SignInConnErrorRunnable implements Runnable {

	SignInConnErrorRunnable(SignInScreen signInScreen) {
		this.screen = signInScreen;
	}

	final SignInScreen screen;

	@Override
	public final void run() {
		// The dialog may be null or already dismissed, so both are checked before dismissing.
		if (this.screen.progressDialog != null && this.screen.progressDialog.isShowing()) {
			this.screen.progressDialog.dismiss();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this.screen.context);
		builder.setTitle(R.string.signin_conn_error_title);
		builder.setMessage(R.string.signin_conn_error_message);

		// Kept in alertDialog; it has no buttons and closes only when cancelled.
		this.screen.alertDialog = builder.create();
		this.screen.alertDialog.show();
	}

}

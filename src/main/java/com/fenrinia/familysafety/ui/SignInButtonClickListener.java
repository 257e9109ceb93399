package com.fenrinia.familysafety.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenrinia.familyGlobal.R;

/**
 * Listener for the sign in button click.
 */
final class SignInButtonClickListener implements View.OnClickListener {

	SignInButtonClickListener(SignInScreen signInScreen) {
		this.screen = signInScreen;
	}

	final SignInScreen screen;

	@Override
	public final void onClick(final View view) {
		// Hides the soft keyboard using the password field's window token before the progress
		// dialog is shown.
		InputMethodManager imm = (InputMethodManager) this.screen
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				this.screen.passwordInputField.getApplicationWindowToken(), 0);

		// Each click creates a new progress dialog in the screen's field; the result runnables
		// dismiss whichever one is stored there.
		this.screen.progressDialog = new ProgressDialog(this.screen.context);
		this.screen.progressDialog.setMessage(this.screen
				.getString(R.string.signin_progress_message));
		this.screen.progressDialog.show();

		// Sign-in starts only once the progress dialog is showing.
		this.screen.startSignInThread();
	}

}

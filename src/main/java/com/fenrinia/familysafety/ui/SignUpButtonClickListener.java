package com.fenrinia.familysafety.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenrinia.familyGlobal.R;

/**
 * Listens for "Sign Up" button click.
 */
final class SignUpButtonClickListener implements View.OnClickListener {

	SignUpButtonClickListener(SignUpScreen signUpScreen) {
		this.screen = signUpScreen;
	}

	final SignUpScreen screen;

	@Override
	public final void onClick(final View view) {
		InputMethodManager imm = (InputMethodManager) this.screen
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard using the input view's window token before the progress dialog
		// is shown.
		imm.hideSoftInputFromWindow(
				this.screen.emailField.getApplicationWindowToken(), 0);

		this.screen.progressDialog = new ProgressDialog(this.screen.context);
		// Reuses the sign-in progress message.
		this.screen.progressDialog.setMessage(this.screen
				.getString(R.string.signin_progress_message));
		this.screen.progressDialog.show();

		// Sign-up starts only once the progress dialog is showing.
		this.screen.startSignUpThread();
	}

}

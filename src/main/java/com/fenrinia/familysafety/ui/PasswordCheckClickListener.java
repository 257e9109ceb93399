package com.fenrinia.familysafety.ui;

import android.view.View;

import com.brarinix.fenrinia.api.account.PasswordValidator;

/**
 * Click listener that checks the password typed in the password screen.
 */
final class PasswordCheckClickListener implements View.OnClickListener {
	final PasswordScreen screen;

	PasswordCheckClickListener(PasswordScreen passwordScreen) {
		this.screen = passwordScreen;
	}

	@Override
	public void onClick(View v) {
		// The text is read at click time; an empty field is passed to the validator as it is.
		String password = screen.passwordField.getText().toString();
		// Validation uses the screen's context; only a true result goes on to the normal login.
		boolean isValid = PasswordValidator.isPasswordValid(password, screen.context);
		if (isValid) {
			PasswordScreen.openMainScreen(screen);
		} else {
			// password not valid
			PasswordScreen.showWrongPasswordDialog(screen);
		}
	}

}

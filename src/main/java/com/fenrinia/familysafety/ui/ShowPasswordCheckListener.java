package com.fenrinia.familysafety.ui;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * Listener for "Show Password" option.
 */
final class ShowPasswordCheckListener implements CompoundButton.OnCheckedChangeListener {

	ShowPasswordCheckListener(SignInScreen signInScreen) {
		this.screen = signInScreen;
	}

	final SignInScreen screen;

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// A null transformation shows the password as plain text; a new
		// PasswordTransformationMethod masks it again.
		if (this.screen.showPasswordBox.isChecked()) {
			this.screen.passwordField.setTransformationMethod(null);
		} else {
			this.screen.passwordField.setTransformationMethod(new PasswordTransformationMethod());
		}
	}

}

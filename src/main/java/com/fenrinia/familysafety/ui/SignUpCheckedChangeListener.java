package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

/**
 * Listener for the terms check box on the sign up screen.
 */
final class SignUpCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	SignUpCheckedChangeListener(SignUpScreen signUpScreen) {
		this.screen = signUpScreen;
	}

	final SignUpScreen screen;

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// State is read from termsCheckBox; both branches set the flag before calling
		// updateSubmitButton.
		if (this.screen.termsCheckBox.isChecked()) {
			this.screen.termsAgreed = true;
			this.screen.updateSubmitButton();
		} else {
			this.screen.termsAgreed = false;
			this.screen.updateSubmitButton();
		}
	}

}

package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.brarinix.fenrinia.api.util.TimeUtils;

/**
 * Listens to changes in the email field.
 */
final class EmailValidationWatcher implements TextWatcher {

	EmailValidationWatcher(SignInScreen signInScreen) {
		this.screen = signInScreen;
	}

	final SignInScreen screen;

	@Override
	public final void onTextChanged(final CharSequence charSequence,
			final int startPosition, final int before, final int count) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence charSequence,
			final int startPosition, final int count, final int after) {
	}

	@Override
	public final void afterTextChanged(final Editable textEdited) {
		// Validity is decided by TimeUtils.isValid; invalid text clears emailValid and disables
		// the button immediately.
		if (TimeUtils.isValidEmail(textEdited.toString())) {
			this.screen.emailValid = true;

			// The button is enabled only when the password is valid too.
			if (this.screen.passwordValid && this.screen.emailValid) {
				this.screen.signInButton.setEnabled(true);
			}

		} else {
			this.screen.emailValid = false;
			this.screen.signInButton.setEnabled(false);
		}
	}
}

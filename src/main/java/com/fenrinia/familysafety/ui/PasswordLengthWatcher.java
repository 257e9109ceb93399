package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Listens for changes in the password field.
 */
final class PasswordLengthWatcher implements TextWatcher {

	PasswordLengthWatcher(SignInScreen signInScreen) {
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
		// Six characters is the minimum; a shorter password disables the button at once, whatever
		// the email state.
		if (textEdited.toString().length() >= 6) {
			this.screen.passwordValid = true;

			// The button is enabled only when the email is valid too.
			if (this.screen.passwordValid && this.screen.emailValid) {
				this.screen.signInButton.setEnabled(true);
			}

		} else {
			this.screen.passwordValid = false;
			this.screen.signInButton.setEnabled(false);
		}
	}

}

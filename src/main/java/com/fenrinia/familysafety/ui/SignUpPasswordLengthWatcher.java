package com.fenrinia.familysafety.ui;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenrinia.familyGlobal.R;

/**
 * Watcher for rule that password must be at least 6 characters long.
 */
final class SignUpPasswordLengthWatcher implements TextWatcher {

	SignUpPasswordLengthWatcher(SignUpScreen signUpScreen) {
		this.screen = signUpScreen;
	}

	final SignUpScreen screen;

	@Override
	public final void onTextChanged(final CharSequence charSequence,
			final int startPosition, final int beforeParam, final int countParam) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence charSequence,
			final int startPosition, final int countParam, final int afterParam) {
	}

	@Override
	public final void afterTextChanged(final Editable textEdited) {
		int textLength = textEdited.toString().length();
		// At six or more characters the hint shows in normal blue text and submit state is
		// re-evaluated.
		if (textLength >= 6) {
			this.screen.passwordObsLabel.setText(this.screen.context.getResources()
					.getString(R.string.minimum_characters));
			this.screen.passwordObsLabel.setTextColor(this.screen.context.getResources()
					.getColor(R.color.blue_c));
			this.screen.passwordObsLabel.setTypeface(null, Typeface.NORMAL);
			this.screen.passwordValid = true;
			this.screen.updateSubmitState();
		} else {
			// Example: 2 characters shows "4 " followed by the characters_left text, in bold pink.
			this.screen.passwordObsLabel.setText((6 - textLength) + " "
					+ this.screen.context.getResources().getString(R.string.characters_left));
			this.screen.passwordObsLabel.setTextColor(this.screen.context.getResources().
					getColor(R.color.pink_c));
			this.screen.passwordObsLabel.setTypeface(null, Typeface.BOLD);
			this.screen.passwordValid = false;
			this.screen.updateSubmitState();
		}
	}

}

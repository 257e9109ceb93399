package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Listener for changes in input fields.
 */
final class SignUpFieldWatcher implements TextWatcher {

	SignUpFieldWatcher(SignUpScreen signUpScreen) {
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
		// Every edit of a watched field re-evaluates whether submit can be enabled; the other two
		// callbacks do nothing.
		this.screen.updateSubmitState();
	}

}

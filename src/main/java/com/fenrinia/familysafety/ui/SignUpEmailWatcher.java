package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;

/**
 * Watcher for email input.
 */
final class SignUpEmailWatcher implements TextWatcher {

	SignUpEmailWatcher(SignUpScreen signUpScreen) {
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
		// A valid email hides the error and clears its text; an invalid one shows the valid_email
		// message in pink.
		if (ViewUtils.isValidEmail(textEdited.toString())) {
			this.screen.emailObsLabel.setVisibility(View.GONE);
			this.screen.emailObsLabel.setText("");
			this.screen.emailValid = true;
		} else {
			this.screen.emailObsLabel.setVisibility(View.VISIBLE);
			this.screen.emailObsLabel.setTextColor(this.screen.context.getResources()
					.getColor(R.color.pink_c));
			this.screen.emailObsLabel.setText(this.screen.context.getResources()
					.getString(R.string.valid_email));
			this.screen.emailValid = false;
		}
		this.screen.updateSubmitButton();
	}

}

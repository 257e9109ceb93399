/*
 * Sign-in click listener that starts ForgotPassword with an explicit intent built from the
 * SignInScreen.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

/**
 * Listener for forgot password click.
 */
final class OpenForgotPasswordClickListener implements View.OnClickListener {

	OpenForgotPasswordClickListener(SignInScreen signInScreen) {
		this.screen = signInScreen;
	}

	final SignInScreen screen;

	@Override
	public final void onClick(final View view) {
		// setFlags replaces any existing flags, so NO_HISTORY is the only one this intent carries.
		Intent next = new Intent(this.screen, ForgotPassword.class);
		// FLAG_ACTIVITY_NO_HISTORY keeps the forgot-password screen off the back stack once the
		// user leaves it.
		next.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		this.screen.startActivity(next);

	}

}

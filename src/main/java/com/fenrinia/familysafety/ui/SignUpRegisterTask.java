package com.fenrinia.familysafety.ui;

import android.os.Looper;

/**
 * Registration task.
 */
final class SignUpRegisterTask implements Runnable {

	SignUpRegisterTask(SignUpScreen signUpScreen) {
		this.screen = signUpScreen;
	}

	final SignUpScreen screen;

	@Override
	public final void run() {
		// sign up
		Looper.prepare();
		// Registers with email and password only; the result is posted to the handler and handled
		// by dispatchResult there.
		int result = screen.licenseManager.registerNewUser(
				this.screen.emailField.getText().toString(),
				this.screen.passwordField.getText().toString());
		this.screen.handler.post(new SignUpResultPoster(this, result));
	}

}

package com.fenrinia.familysafety.ui;

import android.os.Looper;

/**
 * Authentication task.
 */
final class SignInAuthenticateTask implements Runnable {

	SignInAuthenticateTask(SignInScreen signInScreen) {
		this.screen = signInScreen;
	}

	final SignInScreen screen;

	@Override
	public final void run() {
		// sign in
		Looper.prepare();
		// The blocking authenticate call's result is posted to the screen's handler, so
		// handleResult runs on the handler's thread.
		int result = this.screen.authService.authenticate(this.screen.emailInput
				.getText().toString(), this.screen.passwordInput.getText()
				.toString());
		this.screen.handler.post(new SignInResultPoster(this, result));
	}
}

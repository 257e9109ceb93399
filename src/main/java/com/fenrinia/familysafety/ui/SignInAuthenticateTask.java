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
		// dispatchResult runs on the handler's thread.
		int result = this.screen.licenseManager.registerExistentUser(this.screen.loginField
				.getText().toString(), this.screen.passwordInputField.getText()
				.toString());
		this.screen.uiHandler.post(new SignInResultPoster(this, result));
	}
}

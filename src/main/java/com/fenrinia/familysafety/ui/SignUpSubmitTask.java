package com.fenrinia.familysafety.ui;

/**
 * Submits sign up data.
 */
final class SignUpSubmitTask implements Runnable {

	SignUpSubmitTask(SignUpScreen signUpScreen) {
		this.screen = signUpScreen;
	}

	final SignUpScreen screen;

	@Override
	public final void run() {
		// Does no work itself; registration runs wherever the screen's handler runs it.
		screen.handler.post(new SignUpRegisterRunnable(this));
	}
}

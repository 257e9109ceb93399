package com.fenrinia.familysafety.ui;

/**
 * Registers a new account.
 */
final class SignUpRegisterRunnable implements Runnable {

	/**
	 * The original task.
	 */
	final SignUpSubmitTask task;

	SignUpRegisterRunnable(final SignUpSubmitTask signUpSubmitTask) {
		this.task = signUpSubmitTask;
	}

	@Override
	public final void run() {
		// Sends email, password and the four extra info values; no result is posted back from
		// here.
		this.task.screen.registrationService.register(
				this.task.screen.emailInput.getText().toString(),
				this.task.screen.passwordInput.getText().toString(),
				this.task.screen.extraInfo1,
				this.task.screen.extraInfo2,
				this.task.screen.extraInfo3,
				this.task.screen.extraInfo4);
	}

}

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
		this.task.screen.licenseManager.signUpWithCallbacks(
				this.task.screen.emailField.getText().toString(),
				this.task.screen.passwordField.getText().toString(),
				this.task.screen.successAction,
				this.task.screen.connectionErrorAction,
				this.task.screen.authErrorAction,
				this.task.screen.noFreeSlotsAction);
	}

}

package com.fenrinia.familysafety.ui;

/**
 * Posts the registration result.
 */
final class SignUpResultPoster implements Runnable {

	/**
	 * The registration task.
	 */
	final SignUpRegisterTask task;

	/**
	 * The result of this registration.
	 */
	final int result;

	SignUpResultPoster(final SignUpRegisterTask signUpRegisterTask, final int resultCode) {
		this.task = signUpRegisterTask;
		this.result = resultCode;
	}

	@Override
	public final void run() {
		// Runs on the handler's thread and hands the result code unchanged to the sign-up screen.
		this.task.screen.dispatchResult(result);
	}

}

package com.fenrinia.familysafety.ui;

/**
 * Posts a result to the sign in screen.
 */
final class SignInResultPoster implements Runnable {

	/**
	 * The original runnable that called this.
	 */
	final SignInAuthenticateTask task;

	/**
	 * The result to handle.
	 */
	final int result;

	SignInResultPoster(
			final SignInAuthenticateTask signInAuthenticateTask, final int resultCode) {
		this.task = signInAuthenticateTask;
		this.result = resultCode;
	}

	@Override
	public final void run() {
		// Runs on the handler's thread and hands the result code unchanged to the sign-in screen.
		this.task.screen.dispatchResult(this.result);
	}

}

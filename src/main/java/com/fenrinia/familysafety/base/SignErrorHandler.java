package com.fenrinia.familysafety.base;

import android.util.Log;

final class SignErrorHandler implements Runnable {
	final AccountSession registration;
	private int errorCode = 0;
	
	SignErrorHandler(AccountSession registration, int errorCode) {
		this.registration = registration;
		this.errorCode = errorCode;
	}
	
	@Override
	public final void run() {
		// Writes the shared static signResult, which the register methods return once register
		// has finished.
		AccountSession.signResult = this.errorCode;
		Log.e(getClass().getName(), "SIGN ERROR # " + this.errorCode);
	}
}

package com.fenrinia.familysafety.base;

import android.util.Log;

final class SignResultHandler implements Runnable {
	final AccountSession registration;
	private int resultCode = 0;
	
	SignResultHandler(AccountSession registration, int resultCode) {
		this.registration = registration;
		this.resultCode = resultCode;
	}
	
	@Override
	public final void run() {
		// Writes the shared static signResult, which the register methods return once register
		// has finished.
		AccountSession.signResult = this.resultCode;
		Log.e(getClass().getName(), "SIGN ERROR # " + this.resultCode);
	}
}

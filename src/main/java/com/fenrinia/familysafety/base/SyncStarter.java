package com.fenrinia.familysafety.base;

import android.os.Looper;
import android.util.Log;

final class SyncStarter implements Runnable {
	final ZmApplication application;
	
	SyncStarter(ZmApplication app) {
		this.application = app;
	}
	
	@Override
	public final void run() {
		// Run this on a new thread: prepare sits outside the try and throws if the thread already
		// has a looper.
		Looper.prepare();
		try {
			application.initSyncEngine();
			ZmApplication.syncEngine.start(); /* start working */
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error starting Sync Engine: " + e.getMessage());
		}
	}
}

package com.fenrinia.familysafety.ui;

import android.os.Looper;

final class BackgroundInitRunnable implements Runnable{	
	final SettingsScreen activity;

	BackgroundInitRunnable(final SettingsScreen activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Looper.prepare throws if this thread already has a looper, so this runs once per thread.
		Looper.prepare();
		// The edited device config is stored and synced before the engine takes the new intervals.
		activity.apiSession.save(activity.deviceInfo);
		activity.apiSession.clear();
		activity.worker.setup(activity.config);
		activity.worker.start();           	
	}
}

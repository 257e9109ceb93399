/*
 * Meant for a fresh worker thread: it prepares the thread's looper, registers the history's two
 * result tasks with ZmApplication, then runs the call log sync.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.calllog.CallLogManager;
import com.fenrinia.familysafety.base.ZmApplication;

/**
 * Background sync of the call logs. Its outcome comes back as code 13 (listUpdateTask) or 14
 * (syncStateTask).
 */
final class CallHistorySyncRunnable implements Runnable {
	final CallHistory history;

	CallHistorySyncRunnable(CallHistory history) {
		this.history = history;
	}

	@Override
	public final void run() {
		// Looper.prepare throws if the thread already has a looper, so each sync needs a new
		// thread.
		Looper.prepare();
		// Both tasks are handed over before the sync starts.
		ZmApplication.setTaskSeven(history.listUpdateTask);
		ZmApplication.setTaskTen(history.syncStateTask);
		CallLogManager.getInstance(history.context).sync();
	}
}

/*
 * Runs after a successful sync: it stops the spinner, shows the sync item again, rebuilds the call
 * list, then updates the last-sync time.
 */
package com.fenrinia.familysafety.ui;

import android.widget.LinearLayout;

import com.fenrinia.familyGlobal.R;

/**
 * The sync succeeded: reloads the list and the last-sync time.
 */
final class CallHistoryListUpdateRunnable implements Runnable {
	final CallHistory history;

	CallHistoryListUpdateRunnable(CallHistory history) {
		this.history = history;
	}

	@Override
	public final void run() {
		history.setSupportProgressBarIndeterminateVisibility(false);
		if (history.syncItem != null) {
			history.syncItem.setVisible(true);
		}
		// loadCalls adds a new note to an empty list, so the old one goes first.
		((LinearLayout) history.findViewById(R.id.llInfoMessages)).removeAllViews();
		// Reset so that a non-null value after loadCalls means loadCalls set a new button; only
		// that button is marked ready.
		history.refreshButton = null;
		history.loadCalls();
		if (history.refreshButton != null) {
			history.refreshButton.showSyncReady();
		}
		history.showLastSync();
	}
}

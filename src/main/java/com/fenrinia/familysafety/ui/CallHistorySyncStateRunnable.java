/*
 * Handles a failed sync: it stops the spinner and shows the sync item again, as the success path
 * does, then marks refreshButton with the problem state if one exists.
 */
package com.fenrinia.familysafety.ui;

/**
 * The sync failed: shows the problem icon.
 */
final class CallHistorySyncStateRunnable implements Runnable {
	final CallHistory history;

	CallHistorySyncStateRunnable(CallHistory history) {
		this.history = history;
	}

	@Override
	public final void run() {
		history.setSupportProgressBarIndeterminateVisibility(false);
		if (history.syncItem != null) {
			history.syncItem.setVisible(true);
		}
		if (history.refreshButton != null) {
			history.refreshButton.showSyncProblem();
		}
	}
}

/*
 * Not final, because CallHistorySyncErrorClickListener extends it; every click calls
 * history.startSync.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Sync button of the empty call list: starts a sync.
 */
class CallHistoryReloadClickListener implements View.OnClickListener {
	final CallHistory history;

	CallHistoryReloadClickListener(CallHistory history) {
		this.history = history;
	}

	@Override
	public final void onClick(View v) {
		history.startSync();
	}
}

package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Problem icon after a failed sync: tries again.
 */
final class CallHistorySyncErrorClickListener implements View.OnClickListener {
	final CallHistory history;

	CallHistorySyncErrorClickListener(CallHistory history) {
		this.history = history;
	}

	@Override
	public final void onClick(View v) {
		history.startSync();
	}
}

/*
 * Adds no behaviour: clicks reach the inherited onClick, which calls startSync.
 */
package com.fenrinia.familysafety.ui;

/**
 * Problem icon after a failed sync: tries again, as the sync button does.
 */
final class CallHistorySyncErrorClickListener extends CallHistoryReloadClickListener {

	CallHistorySyncErrorClickListener(CallHistory history) {
		super(history);
	}
}

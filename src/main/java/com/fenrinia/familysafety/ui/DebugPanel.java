/*
 * Holds one click listener per debug button, built once in the constructor so views can share
 * them. Every list or sync listener is a DebugAction given this panel and its kind, and the action
 * reads context and activity from the panel when it runs.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.view.View;

/**
 * The debug screen's list and sync buttons. Each lists or syncs one kind of record and shows the
 * outcome in a toast.
 */
final class DebugPanel {
	/**
	 * Passed to the record managers in DebugAction and used to make its toasts.
	 */
	final Context context;
	/**
	 * DebugAction posts its toasts through this activity's runOnUiThread.
	 */
	final mainActivity activity;

	/**
	 * The fields are final, so their listeners are fixed for the panel's lifetime.
	 */
	public final View.OnClickListener deviceListListener;
	public final View.OnClickListener deviceSyncListener;
	public final View.OnClickListener readingListListener;
	public final View.OnClickListener readingSyncListener;
	public final View.OnClickListener smsListListener;
	public final View.OnClickListener smsSyncListener;
	public final View.OnClickListener callListListener;
	public final View.OnClickListener callSyncListener;
	public final View.OnClickListener alertListListener;
	public final View.OnClickListener alertSyncListener;
	public final View.OnClickListener alertOccurrenceListListener;
	public final View.OnClickListener alertOccurrenceSyncListener;
	public final View.OnClickListener notificationSyncListener;
	/** Runs a whole sync cycle of the sync engine now. */
	public final View.OnClickListener generalSyncListener;
	/** (Re)starts the sync engine's timer. */
	public final View.OnClickListener serviceStartListener;
	public final View.OnClickListener noOpListener;

	/**
	 * Each DebugAction is built once here; clicking the same button again reuses it and starts
	 * another thread.
	 */
	DebugPanel(Context context, mainActivity activity) {
		this.context = context;
		this.activity = activity;
		deviceListListener = new DebugAction(this, DebugAction.LIST_DEVICES);
		deviceSyncListener = new DebugAction(this, DebugAction.SYNC_DEVICES);
		readingListListener = new DebugAction(this, DebugAction.LIST_READINGS);
		readingSyncListener = new DebugAction(this, DebugAction.SYNC_READINGS);
		smsListListener = new DebugAction(this, DebugAction.LIST_SMS);
		smsSyncListener = new DebugAction(this, DebugAction.SYNC_SMS);
		callListListener = new DebugAction(this, DebugAction.LIST_CALLS);
		callSyncListener = new DebugAction(this, DebugAction.SYNC_CALLS);
		alertListListener = new DebugAction(this, DebugAction.LIST_ALERTS);
		alertSyncListener = new DebugAction(this, DebugAction.SYNC_ALERTS);
		alertOccurrenceListListener = new DebugAction(this, DebugAction.LIST_OCCURRENCES);
		alertOccurrenceSyncListener = new DebugAction(this, DebugAction.SYNC_OCCURRENCES);
		notificationSyncListener = new DebugAction(this, DebugAction.SYNC_MESSAGES);
		generalSyncListener = new DebugAction(this, DebugAction.SYNC_ALL);
		serviceStartListener = new DebugAction(this, DebugAction.START_ENGINE);
		// Unlike the others, this one is built from the activity, not the panel.
		noOpListener = new EmptyClickListener2(activity);
	}
}

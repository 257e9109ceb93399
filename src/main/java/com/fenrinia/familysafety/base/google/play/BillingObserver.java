/*
 * Base type for purchase listeners: subclasses override only the callbacks they need, since every
 * callback here is an empty no-op. The activity and handler given to the constructor stay fixed
 * for the observer's life.
 */
package com.fenrinia.familysafety.base.google.play;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the store's answers to purchase requests while registered with PurchaseObserverRegistry.
 * The answers are run through the handler, on the thread that made it.
 */
public abstract class BillingObserver {
	protected final Activity activity;
	protected final Handler handler;

	public BillingObserver(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * The state of a purchased item changed (bought, cancelled, refunded, expired).
	 */
	public void onPurchaseStateChange(PurchaseState purchaseState, String productId) {
	}

	/**
	 * The store answered a purchase request.
	 */
	public void onResponse(PurchaseResponse response) {
	}

	/**
	 * The same answers under the names the main screen's observer uses.
	 */
	public void onPurchaseStateChanged(PurchaseState purchaseState, String productId) {
	}

	/**
	 * Empty by default, like the other three callbacks, so a subclass may override either name of
	 * each pair.
	 */
	public void onPurchaseResponse(PurchaseResponse response) {
	}
}

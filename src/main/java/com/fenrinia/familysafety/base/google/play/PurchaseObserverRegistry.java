/*
 * A static slot guarded by the class lock; register replaces whatever observer was there, so only
 * the latest one is kept.
 */
package com.fenrinia.familysafety.base.google.play;

/**
 * Holds the one observer that the store's answers go to. A screen registers its observer when it
 * starts and clears the slot when it stops.
 */
public final class PurchaseObserverRegistry {
	private static BillingObserver observer;

	private PurchaseObserverRegistry() {
	}

	public static synchronized void register(BillingObserver billingObserver) {
		observer = billingObserver;
	}

	/**
	 * Clears the slot whichever observer filled it.
	 */
	public static synchronized void unregister() {
		observer = null;
	}
}

/*
 * Static forwarders with no state of their own, so registering here or through
 * PurchaseObserverRegistry fills the same slot.
 */
package com.fenrinia.familysafety.base.google.play;

/**
 * The observer slot of PurchaseObserverRegistry, under the name the store's buy button uses.
 */
public final class PurchaseResponseHandler {

	private PurchaseResponseHandler() {
	}

	public static void register(BillingObserver billingObserver) {
		PurchaseObserverRegistry.register(billingObserver);
	}

	public static void unregister() {
		PurchaseObserverRegistry.unregister();
	}
}

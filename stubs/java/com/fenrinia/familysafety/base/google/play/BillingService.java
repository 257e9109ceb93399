/*
 * Stand-in for the app's bridge to the Play store's in-app billing service. No store billing
 * service answers here, so every purchase request reports that billing is not supported (false)
 * and no answer ever reaches the registered BillingObserver: nothing marks an account paid.
 */
package com.fenrinia.familysafety.base.google.play;

import android.content.Context;
import android.util.Log;

public class BillingService {
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * @return false: the store's billing service is not reachable, so the request is not sent.
	 */
	public boolean requestPurchase(String sku, String itemType, String developerPayload) {
		Log.d(getClass().getName(), "requestPurchase() " + sku + " (" + itemType + "): billing not supported");
		return false;
	}

	public void unbind() {
		// Only forgets the context; a billing service bound to the store would unbind its
		// connection here.
		context = null;
	}
}

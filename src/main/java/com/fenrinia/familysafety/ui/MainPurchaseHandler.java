/*
 * Billing observer for the main activity: the BillingObserver base receives the activity and
 * handler, purchase-state changes are only logged with their item id, and purchase responses are
 * ignored.
 */
package com.fenrinia.familysafety.ui;

import android.os.Handler;
import android.util.Log;

import com.fenrinia.familysafety.base.google.play.BillingObserver;
import com.fenrinia.familysafety.base.google.play.PurchaseResponse;
import com.fenrinia.familysafety.base.google.play.PurchaseState;

final class MainPurchaseHandler extends BillingObserver 
{
    public MainPurchaseHandler (mainActivity activity, Handler handler)
    {
      super(activity, handler);
      this.activity = activity;
    }
    final mainActivity activity;
    @Override
    public final void onPurchaseStateChanged(PurchaseState state, String str) 
    {
      // The tag is the runtime class name, so these log lines carry the full package-qualified
      // name.
      Log.i(getClass().getName(), "onPurchaseStateChange() itemId: " + str + " " + state);
    }
    @Override
    public final void onPurchaseResponse(PurchaseResponse response)
    { } }

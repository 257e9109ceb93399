/*
 * Maps Play billing responses to two optional callbacks. onResponse runs the success callback for
 * RESULT_OK and the failure callback for every other response. Purchase state changes are only
 * logged. The callbacks must be set before a response arrives. A null callback is skipped
 * silently, so a response with no matching callback is only logged.
 */
package com.fenrinia.familysafety.ui.payment.gwviews.observers;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.fenrinia.familysafety.base.google.play.BillingObserver;
import com.fenrinia.familysafety.base.google.play.PurchaseResponse;
import com.fenrinia.familysafety.base.google.play.PurchaseState;

public final class PlayBillingObserver extends BillingObserver {

    private Runnable successCallback = null;
    private Runnable failureCallback = null;

    public PlayBillingObserver(Activity activity, Handler handler) {
        super(activity, handler);

    }

    @Override
    public final void onPurchaseStateChange(final PurchaseState purchaseState, final String productId) {

        Log.i(this.getClass().getName(), "onPurchaseStateChange() itemId: " + productId + " " + purchaseState);
    }

    @Override
    public final void onResponse(final PurchaseResponse response) {

        Log.i(this.getClass().getName(), "onResponse: " + response);
        // Any response other than RESULT_OK counts as a failure, whatever its kind.
        if (response != PurchaseResponse.RESULT_OK) {
            Log.d(this.getClass().getName(), "runOnError = " + failureCallback);
            if (failureCallback != null) {
                failureCallback.run();
            }
        } else {
            if (successCallback != null) {
                successCallback.run();
            }
        }
    }

    public final void setSuccessCallback(Runnable callback) {
        this.successCallback = callback;
    }

    public final void setFailureCallback(Runnable callback) {
        this.failureCallback = callback;
    }
}

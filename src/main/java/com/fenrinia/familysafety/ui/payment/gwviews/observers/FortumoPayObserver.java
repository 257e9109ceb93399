/*
 * Reacts to a broadcast that carries a billing status. For status 2 it builds a purchase from the
 * extras: the payment code, the part of the product name after the first hyphen, and the cached
 * activation id. It passes these to a FortumoPurchaseTask on a new thread. Status 3, or a product
 * name with no hyphen, runs FortumoButtonView's failure action instead. The setters only store
 * their values on this instance.
 */
package com.fenrinia.familysafety.ui.payment.gwviews.observers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.ui.payment.PaymentOptionsView;
import com.fenrinia.familysafety.ui.payment.gwviews.FortumoButtonView;

import java.util.Calendar;

public class FortumoPayObserver extends BroadcastReceiver {

    private Runnable successCallback = null;
    private Runnable failureCallback = null;
    private Context context = null;
    private static String logTag = "PaymentStatusReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        int billingStatus = bundle.getInt("billing_status");
        if (billingStatus == 2) {

            // The purchase time is taken when the broadcast arrives, not from the extras.
            long purchaseTime = TimeUtils.getTimestamp(Calendar.getInstance());
            String appKey = PaymentOptionsView.cachedActivationId;
            String orderId = bundle.getString("payment_code");
            String productId = bundle.getString("product_name");

            // Only the segment after the first hyphen goes on. For example "x-42-y" splits into
            // three parts and yields productCode "42". A name with no hyphen splits into one
            // element and takes the failure path.
            String[] split = productId.split("-");
            if (split.length > 1) {

                String productCode = split[1];
                Runnable fcmPurchase = new FortumoPurchaseTask(this, appKey, purchaseTime, orderId, productCode);
                // The record is written off the receiver's thread, so onReceive returns before the
                // store commits.
                new Thread(fcmPurchase).start();

            } else {

                FortumoButtonView.runFailureAction();
            }
        }
        if (billingStatus == 3) {

            FortumoButtonView.runFailureAction();

        }
    }

    public final void setContext(Context context) {
        this.context = context;

    }

    public final void setSuccessCallback(Runnable callback) {
        this.successCallback = callback;
    }

    public final void setFailureCallback(Runnable callback) {
        this.failureCallback = callback;
    }
}

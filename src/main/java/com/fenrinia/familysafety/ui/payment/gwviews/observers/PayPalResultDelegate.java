/*
 * Implements the methods of m, and each one logs first. a(String) stamps the current time and
 * starts a PayPalApprovalTask on a new thread with the cached activation id and the pay key. The
 * four-argument a and b both run PayPalButtonView's cancel callback. The class has no fields, so
 * every value it uses comes from static state at call time.
 */
package com.fenrinia.familysafety.ui.payment.gwviews.observers;

import android.util.Log;

import com.paypal.android.MEP.m;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.ui.payment.PaymentOptionsView;
import com.fenrinia.familysafety.ui.payment.gwviews.PayPalButtonView;

import java.io.Serializable;
import java.util.Calendar;

public final class PayPalResultDelegate implements m, Serializable {

    @Override
    public final void a(String payKey) {
        Log.i("PayPalResultDelegate", "Success ! Pay Key = " + payKey);
        long purchaseTime = TimeUtils.getTimestamp(Calendar.getInstance());
        String appKey = PaymentOptionsView.cachedActivationId;
        Runnable ppta = new PayPalApprovalTask(this, appKey, purchaseTime, payKey);
        // The record is written on a separate thread, so this returns before the commit or the
        // success callback.
        new Thread(ppta).start();
    }

    @Override
    public final void a(String correlationId, String payKey, String errorId, String message) {
        Log.e("PayPalResultDelegate",
                "Failure ! Message = " + message + " Error ID: " + errorId + "\nCorrelation ID: " + correlationId + "\nPay Key: " + payKey);
        // This path reuses the cancel callback; there is no separate failure callback here.
        PayPalButtonView.runCancelCallback();
    }

    @Override
    public final void b(String payKey) {
        Log.w("PayPalResultDelegate", "Operation has been cancelled ! " + payKey);
        PayPalButtonView.runCancelCallback();

    }

    // Intentionally empty.
    public static void setSuccessCallback() {

    }

    // Intentionally empty.
    public static void setCancelCallback() {

    }

}

/*
 * Records an approved payment as one purchase record in the alert store, then runs
 * PayPalButtonView's success callback. PayPalResultDelegate starts it on a new thread with the
 * cached activation id, a purchase time and the pay key. Settings and the store are reached
 * through PayPalButtonView.appContext, which must be set first. The record uses the same keys as
 * the Fortumo record, with partner and gateway code "5" and status "approved".
 */
package com.fenrinia.familysafety.ui.payment.gwviews.observers;

import android.util.Log;

import com.brarinix.fenrinia.api.alertstore.AlertStore;
import com.brarinix.fenrinia.api.alertstore.AlertStoreFactory;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.AccountProperties;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.base.google.play.PlayIdUtils;
import com.fenrinia.familysafety.ui.payment.gwviews.PayPalButtonView;

import java.util.Calendar;

final class PayPalApprovalTask implements Runnable {

    final String appKey;
    final long purchaseTime;
    final String payKey;
    final PayPalResultDelegate owner;

    PayPalApprovalTask(PayPalResultDelegate owner, String appKey, long purchaseTime, String payKey) {

        this.owner = owner;
        this.appKey = appKey;
        this.purchaseTime = purchaseTime;
        this.payKey = payKey;
    }

    @Override
    public final void run() {

        PreferenceStore settings = SettingsFactory.create(PayPalButtonView.appContext);

        AccountProperties props = new AccountProperties();
        props.setTimestamp(TimeUtils.getTimestamp(Calendar.getInstance()));
        props.setPurchaseTime(TimeUtils.fromTimestamp(Long.valueOf(purchaseTime)));
        // appKey must map to a decimal integer string, or parseInt throws and nothing is stored or
        // signalled.
        props.setAppId(Integer.parseInt(PlayIdUtils.getAppId(appKey)));
        props.put("partnerCode", "5");
        props.put("email", settings.get("deviceEmail"));
        props.put("orderStatus", "approved");
        props.put("orderId", payKey);
        // activationId is read from PayPalButtonView when the thread runs, not captured with the
        // other constructor values.
        props.put("activationId", PayPalButtonView.getActivationId());
        props.put("purchaseTime", "" + purchaseTime);
        props.put("gatewayId", "5");
        // The pay key doubles as order id and purchase token.
        props.put("purchaseToken", payKey);
        Log.d("Paypal result delegate", "ActivationID = " + PayPalButtonView.getActivationId());
        final AlertStore store = AlertStoreFactory.create(PayPalButtonView.appContext);
        store.add(props);
        store.commit();

        // Runs only after a commit that did not throw.
        PayPalButtonView.runSuccessCallback();
    }
}

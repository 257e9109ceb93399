/*
 * Builds one purchase record for a completed payment, commits it to the alert store, then runs
 * FortumoButtonView's success action. FortumoPayObserver starts it on its own thread. Settings and
 * the store are both reached through the static FortumoButtonView.context, so that context must be
 * set before the task runs.
 */
package com.fenrinia.familysafety.ui.payment.gwviews.observers;

import com.brarinix.fenrinia.api.alertstore.AlertStore;
import com.brarinix.fenrinia.api.alertstore.AlertStoreFactory;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.AccountProperties;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.base.google.play.PlayIdUtils;
import com.fenrinia.familysafety.ui.payment.gwviews.FortumoButtonView;

import java.util.Calendar;

final class FortumoPurchaseTask implements Runnable {

    final long purchaseTime;
    final String appKey;
    final String paymentCode;
    final FortumoPayObserver observer;
    final String productCode;

    FortumoPurchaseTask(FortumoPayObserver observer, String appKey, long purchaseTime, String orderId,
            String productCode) {

        this.observer = observer;
        this.appKey = appKey;
        this.purchaseTime = purchaseTime;
        this.paymentCode = orderId;
        this.productCode = productCode;
    }

    @Override
    public final void run() {

        PreferenceStore settings = SettingsFactory.create(FortumoButtonView.context);

        AccountProperties props = new AccountProperties();
        props.setTimestamp(TimeUtils.getTimestamp(Calendar.getInstance()));
        // The purchase time is stored twice: converted to a time value here, and as its decimal
        // string under "purchaseTime" below.
        props.setPurchaseTime(TimeUtils.fromTimestamp(Long.valueOf(purchaseTime)));
        // PlayIdUtils.getAppId must return a decimal integer string. Otherwise parseInt throws
        // NumberFormatException, and neither the record nor the success action happens.
        props.setAppId(Integer.parseInt(PlayIdUtils.getAppId(appKey)));
        props.put("partnerCode", "7");
        props.put("email", settings.get("deviceEmail"));
        props.put("orderStatus", "purchased");
        props.put("orderId", paymentCode);
        // The product code cut from the product name is stored as activationId. appKey feeds only
        // the app id above.
        props.put("activationId", productCode);
        props.put("purchaseTime", "" + purchaseTime);
        props.put("gatewayId", "7");
        // The payment code serves as both order id and purchase token.
        props.put("purchaseToken", paymentCode);
        AlertStore store = AlertStoreFactory.create(FortumoButtonView.context);
        store.add(props);
        store.commit();

        // Runs only after commit returns, so any exception above skips the success action.
        FortumoButtonView.runSuccessAction();
    }

}

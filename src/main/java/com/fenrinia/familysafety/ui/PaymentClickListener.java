/*
 * Upgrade click listener that opens the primary payment screen, using AddAlertInfo's static
 * appContext, the info's activity and a new AccountSession built from that same context on every
 * click.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.ui.payment.PaymentNavigator;

/**
 * The upgrade button of the devices dialog opens the payment screen.
 */
final class PaymentClickListener implements View.OnClickListener {

	final AddAlertInfo info;

	PaymentClickListener(AddAlertInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		PaymentNavigator.goToPrimaryPaymentScreen(AddAlertInfo.appContext, info.activity,
				new AccountSession(AddAlertInfo.appContext));
	}
}

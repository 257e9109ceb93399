/*
 * Click listener that routes by account type, using the Wipe screen's static context and activity
 * rather than the clicked view.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.ui.payment.PaymentNavigator;

/**
 * The wipe screen's add-member button: free accounts go to the payment screen, the others open
 * AddDevice. It needs Wipe.context and Wipe.activity to be set.
 */
final class WipeAddDeviceClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		AccountSession session = new AccountSession(Wipe.context);
		// The free-account check is static; the session built above is handed on to the payment
		// navigator, and the return keeps AddDevice from also opening.
		if (AccountSession.isFreeAccount()) {
			PaymentNavigator.goToPrimaryPaymentScreen(Wipe.context, Wipe.activity, session);
			return;
		}
		Wipe.activity.startActivity(new Intent(Wipe.context, AddDevice.class));
	}
}

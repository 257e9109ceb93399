package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.ui.payment.PaymentNavigator;

/**
 * Click listener for the Upgrade button, to redirect the user to the application payment screen
 */
final class PopupUpgradeClickListener implements View.OnClickListener {
	final PopupActivity activity;

	PopupUpgradeClickListener(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A new session is built from the context on every click, unlike the dashboard, which
		// reuses its own.
		AccountSession session = new AccountSession(activity.context);
		PaymentNavigator.goToPrimaryPaymentScreen(activity.context, activity.activity, session);
	}
}

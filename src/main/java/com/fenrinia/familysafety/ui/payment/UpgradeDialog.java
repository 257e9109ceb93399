/*
 * Static helper that writes a flag to settings and then shows the payment dialog, passing its
 * arguments on unchanged.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.content.Context;

import com.brarinix.fenrinia.api.settings.SettingsFactory;

/**
 * The trial's invitation to upgrade: a payment popup, shown once (it sets popupTrialOpened to
 * "no").
 */
public final class UpgradeDialog {

	/**
	 * Private constructor: the class is only used through its static method.
	 */
	private UpgradeDialog() {
	}

	public static void show(Context context, Activity activity, int option, String activationId, Runnable onDismiss, boolean shouldClose) {
		// The flag is written before the dialog is shown, so it is set even if showing the dialog
		// fails.
		SettingsFactory.create(context).set("popupTrialOpened", "no");
		PaymentNavigator.showPaymentDialog(context, activity, option, activationId, onDismiss, shouldClose);
	}
}

package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

import com.fenrinia.familysafety.ui.payment.PaymentNavigator;

/**
 * Listener for no free slots "OK" click.
 */
final class NoFreeSlotsPositiveClickListener implements
		DialogInterface.OnClickListener {

	NoFreeSlotsPositiveClickListener(
			final SignInNoFreeSlotsRunnable signInNoFreeSlotsRunnable) {
		this.task = signInNoFreeSlotsRunnable;
	}

	final SignInNoFreeSlotsRunnable task;

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Passes the id saved under "tempServerActivationId", along with the auth service, to the
		// primary payment screen.
		String serverActivationId = this.task.screen.apiPrefs
				.getSetting("tempServerActivationId");
		PaymentNavigator.goToPrimaryPaymentScreen(this.task.screen.context,
				this.task.screen.activity,
				this.task.screen.licenseManager,
				serverActivationId);
	}
}

/*
 * Positive-button handler for the dialog built by showFailure; it ignores which button was pressed
 * and runs the shared static cancel callback.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.content.DialogInterface;

final class PayPalDialogListener implements DialogInterface.OnClickListener {
	final PayPalButtonView owner;
	PayPalDialogListener(final PayPalButtonView activity) {
		owner = activity;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
		PayPalButtonView.runCancelCallback();
	}
}

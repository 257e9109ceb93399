/*
 * One object serves as the popup's close-button listener and as the runnable the options view
 * calls after a payment; both paths dismiss the same popup.
 */
package com.fenrinia.familysafety.ui.payment;

import android.view.View;

/**
 * Closes a payment popup: from its close button, or after its payment ends.
 */
final class PopupCloser implements Runnable, View.OnClickListener {
	final PaymentPopup popup;

	PopupCloser(final PaymentPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {
		popup.dismiss();
	}

	@Override
	public final void onClick(final View v) {
		popup.dismiss();
	}
}

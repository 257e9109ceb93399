/*
 * Click listener that forwards every click to its owning PayPalButtonView's startPreapproval, the
 * same entry point the view's own onClick uses.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.view.View;
import android.view.View.OnClickListener;

final class PayPalClickListener implements OnClickListener {
	final PayPalButtonView owner;

	PayPalClickListener(final PayPalButtonView activity) {
		owner = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public final void onClick(final View view) {
		owner.startPreapproval();
	}
}

/*
 * Click listener that sends every click, whatever view raised it, to the owning ThanksScreen's
 * goHomeOrSignIn.
 */
package com.fenrinia.familysafety.ui.payment;

import android.view.View;

final class ThanksScreenClickListener implements View.OnClickListener {
	final ThanksScreen thanks;

	ThanksScreenClickListener(final ThanksScreen screen) {
		thanks = screen;
	}

	@Override
	public final void onClick(final View v) {
		thanks.goHomeOrSignIn();
	}
}

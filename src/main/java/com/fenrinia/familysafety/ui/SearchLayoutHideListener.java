/*
 * Animation listener held by an AlertsAncestor screen. Only the end event acts: it sets
 * searchLocationLayout to GONE, so the box stops taking layout space after sliding out. The start
 * and repeat events do nothing.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the search box once its slide-out animation ends.
 */
final class SearchLayoutHideListener implements Animation.AnimationListener {

	final AlertsAncestor owner;

	SearchLayoutHideListener(AlertsAncestor owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.searchLocationLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

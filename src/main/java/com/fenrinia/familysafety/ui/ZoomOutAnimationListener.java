/*
 * Animation listener that acts only when the animation ends, setting the layout reached through
 * owner.owner to GONE; its start and repeat callbacks do nothing.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the zoom controls once their zoom-out animation ends.
 */
final class ZoomOutAnimationListener implements Animation.AnimationListener {

	final OverlayTouchListener owner;

	ZoomOutAnimationListener(OverlayTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the hidden controls also give up their layout space.
		owner.owner.layout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

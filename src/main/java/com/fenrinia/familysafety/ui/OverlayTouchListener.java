package com.fenrinia.familysafety.ui;

import android.view.MotionEvent;
import android.view.View;

final class OverlayTouchListener implements View.OnTouchListener {

	final AlertsAncestor owner;
	
	OverlayTouchListener(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		// The magnifier is shown only when hidden, so repeated downs do not restart the zoom-in
		// animation.
		case MotionEvent.ACTION_DOWN:

			// Display the magnification controller.
			if (!this.owner.layout.isShown()) {

				this.owner.layout.setVisibility(View.VISIBLE);
				this.owner.layout.startAnimation(AlertsAncestor.zoomInAnimation);
			}
			break;

		case MotionEvent.ACTION_UP:

			this.owner.layout.startAnimation(AlertsAncestor.zoomOutAnimation);

			// Listen for the end of the animation to finish hiding the
			// controller.
			AlertsAncestor.zoomOutAnimation
					.setAnimationListener(new ZoomOutAnimationListener(this));

			break;

		case MotionEvent.ACTION_MOVE:

			// A move while the zoom-out has started resets that animation, which keeps the
			// controller from hiding during a drag.
			if (AlertsAncestor.zoomOutAnimation.hasStarted()) {

				AlertsAncestor.zoomOutAnimation.reset();
			}
			break;
		}

		// Indicate that the action is to not consume this
		// event to allow propagation to the map engine.
		return false;
	}

}

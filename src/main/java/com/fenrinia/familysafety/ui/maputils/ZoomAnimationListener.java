/*
 * Animation listener whose only effect comes at the animation's end, hiding the map's zoom
 * controls, which it reaches through the touch listener's map field.
 */
package com.fenrinia.familysafety.ui.maputils;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the zoom controls when their fade-out ends.
 */
final class ZoomAnimationListener implements Animation.AnimationListener
{
	private final ZoomTouchListener listener;

	ZoomAnimationListener(ZoomTouchListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// GONE also frees the controls' layout space; the start and repeat callbacks are left
		// empty.
		listener.map.zoomControls.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
}

/*
 * Animation listener whose only work is at the end, hiding the static ZmSliderBalloon.timeBox;
 * start and repeat do nothing.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The time balloon faded out: it goes away.
 */
final class BalloonHideAnimationListener implements Animation.AnimationListener
{
	private final ZmSliderBalloon owner;

	BalloonHideAnimationListener(ZmSliderBalloon owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// GONE removes the balloon from layout entirely, whereas the slider box is only made
		// INVISIBLE when it fades.
		ZmSliderBalloon.timeBox.setVisibility(View.GONE);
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

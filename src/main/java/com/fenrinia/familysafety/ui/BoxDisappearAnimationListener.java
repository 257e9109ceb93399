/*
 * Animation listener whose only work is at the end, hiding the static ZmSliderBalloon.seekBarBox;
 * start and repeat do nothing.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The slider faded out: it stays hidden.
 */
final class BoxDisappearAnimationListener implements Animation.AnimationListener
{
	private final ZmSliderBalloon owner;

	BoxDisappearAnimationListener(ZmSliderBalloon owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// INVISIBLE keeps the slider's layout space, unlike the balloon, which goes GONE.
		ZmSliderBalloon.seekBarBox.setVisibility(View.INVISIBLE);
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

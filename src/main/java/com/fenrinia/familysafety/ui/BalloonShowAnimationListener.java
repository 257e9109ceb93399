package com.fenrinia.familysafety.ui;

import android.view.View;
import android.view.animation.Animation;

final class BalloonShowAnimationListener implements Animation.AnimationListener
{

	private final ZmSliderBalloon balloon;

	BalloonShowAnimationListener(ZmSliderBalloon balloon)
	{
		this.balloon = balloon;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{

	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		// timeBox is static, so every balloon instance shares this view. It becomes visible as
		// the animation starts.
		ZmSliderBalloon.timeBox.setVisibility(View.VISIBLE);
	}

}

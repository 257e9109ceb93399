/*
 * Animation listener that defers the static ZmSliderDatePicker.hideProgress until the animation
 * finishes; its start and repeat callbacks are empty.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The calendar is open: the progress part of the tab goes away.
 */
final class PickerShowEndListener implements Animation.AnimationListener
{
	private final ZmSliderDatePicker owner;

	PickerShowEndListener(ZmSliderDatePicker owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		ZmSliderDatePicker.hideProgress();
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

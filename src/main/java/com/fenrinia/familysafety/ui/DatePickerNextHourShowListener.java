/*
 * Pairs the next-hour button's show animation with its icon: iconShowRightAnim runs on
 * nextButtonAlpha as the show starts, and nextHourButton is enabled when the show ends, all
 * through ZmSliderDatePicker's static views.
 */
package com.fenrinia.familysafety.ui;

import android.view.animation.Animation;

final class DatePickerNextHourShowListener implements Animation.AnimationListener
{

	private final ZmSliderDatePicker picker;

	DatePickerNextHourShowListener(ZmSliderDatePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// nextHourButton is enabled again once the slide ends.
		ZmSliderDatePicker.nextHourButton.setEnabled(true);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		// The slide's start also starts nextButtonAlpha's animation, so both run together.
		ZmSliderDatePicker.nextButtonAlpha.startAnimation(ZmSliderDatePicker.iconShowRightAnim);
	}

}

/*
 * Starts the next-hour button's hide chain: when its own animation starts, the nextButtonAlpha
 * icon fades with iconHideRightAnim, and a fresh end listener set on that shared static animation
 * hides the button.
 */
package com.fenrinia.familysafety.ui;

import android.view.animation.Animation;

final class DatePickerNextHourHideListener implements Animation.AnimationListener
{

	private final ZmSliderDatePicker picker;

	DatePickerNextHourHideListener(ZmSliderDatePicker picker)
	{
		this.picker = picker;
	}

	/**
	 * Nothing happens at this end; hiding the button waits for the icon animation's end listener.
	 */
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
		// Starts the chain animation on nextButtonAlpha when this animation starts.
		ZmSliderDatePicker.nextButtonAlpha.startAnimation(ZmSliderDatePicker.iconHideRightAnim);
		// The end listener is attached after the chain starts. It is given this listener, not the
		// picker.
		ZmSliderDatePicker.iconHideRightAnim.setAnimationListener(new DatePickerNextHourHideEndListener(this));
	}

}

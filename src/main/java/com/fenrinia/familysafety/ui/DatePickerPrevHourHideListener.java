/*
 * Starts the previous-hour button's hide chain: as its own animation starts, prevButtonAlpha fades
 * with iconHideLeftAnim, and a new end listener set on that shared static animation hides the
 * button.
 */
package com.fenrinia.familysafety.ui;

import android.view.animation.Animation;

final class DatePickerPrevHourHideListener implements Animation.AnimationListener
{

	private final ZmSliderDatePicker picker;

	DatePickerPrevHourHideListener(ZmSliderDatePicker picker)
	{
		this.picker = picker;
	}

	/**
	 * Nothing happens here; the button is hidden when the icon animation ends instead.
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
		// Starts the chain animation on prevButtonAlpha when this animation starts.
		ZmSliderDatePicker.prevButtonAlpha.startAnimation(ZmSliderDatePicker.iconHideLeftAnim);
		// The end listener is attached after the chain starts and is given this listener.
		ZmSliderDatePicker.iconHideLeftAnim.setAnimationListener(new DatePickerPrevHourHideEndListener(this));
	}

}

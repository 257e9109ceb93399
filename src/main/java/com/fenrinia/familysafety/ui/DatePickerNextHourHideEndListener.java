/*
 * Installed by DatePickerNextHourHideListener on the shared iconHideRightAnim, so it fires when
 * the icon fade started by that listener ends.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the hour button's hide chain: the button goes away.
 */
final class DatePickerNextHourHideEndListener implements Animation.AnimationListener
{
	private final DatePickerNextHourHideListener listener;

	DatePickerNextHourHideEndListener(DatePickerNextHourHideListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// GONE rather than INVISIBLE, so the button also stops taking layout space.
		ZmSliderDatePicker.nextHourButton.setVisibility(View.GONE);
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

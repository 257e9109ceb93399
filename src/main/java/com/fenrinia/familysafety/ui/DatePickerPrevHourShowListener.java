/*
 * Listener for the previous-hour button's show animation: its start runs iconShowLeftAnim on
 * prevButtonAlpha alongside it, and its end enables prevHourButton, using ZmSliderDatePicker's
 * static views.
 */
package com.fenrinia.familysafety.ui;

import android.view.animation.Animation;

final class DatePickerPrevHourShowListener implements Animation.AnimationListener
{

	private final ZmSliderDatePicker picker;

	DatePickerPrevHourShowListener(ZmSliderDatePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// prevHourButton is enabled again once the fade ends.
		ZmSliderDatePicker.prevHourButton.setEnabled(true);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		// Starting the fade also starts prevButtonAlpha's animation alongside it.
		ZmSliderDatePicker.prevButtonAlpha.startAnimation(ZmSliderDatePicker.iconShowLeftAnim);
	}

}

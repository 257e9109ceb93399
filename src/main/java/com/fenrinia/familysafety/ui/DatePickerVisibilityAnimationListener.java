package com.fenrinia.familysafety.ui;

import android.view.View;
import android.view.animation.Animation;

final class DatePickerVisibilityAnimationListener implements Animation.AnimationListener
{

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// When the animation ends, the picker is swapped for tabDateLayout, then progress is
		// shown.
		ZmSliderDatePicker.pickerLayout.setVisibility(View.GONE);
		ZmSliderDatePicker.tabDateLayout.setVisibility(View.VISIBLE);
		ZmSliderDatePicker.showProgress();
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
		ZmSliderDatePicker.tabDateLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		// tabDateLayout is made visible at start and on every repeat, so it stays visible throughout.
		ZmSliderDatePicker.tabDateLayout.setVisibility(View.VISIBLE);
	}

}

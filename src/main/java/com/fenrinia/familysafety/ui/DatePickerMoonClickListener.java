/*
 * Moon button handler: after closing any open date picker through the static ZmSliderDatePicker
 * calls, it steps the slider of the picker's activity forward, the opposite of the sun button.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class DatePickerMoonClickListener implements View.OnClickListener
{
	private final ZmSliderDatePicker picker;

	DatePickerMoonClickListener(ZmSliderDatePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public final void onClick(View v)
	{
		// hide the picker if open
		if (ZmSliderDatePicker.isPickerShown())
			ZmSliderDatePicker.hidePicker();
		// The picker closes before the activity steps the slider forward.
		this.picker.activity.stepSliderForward();
	}	
	
}

package com.fenrinia.familysafety.ui;

import android.view.View;

final class DatePickerCancelClickListener implements View.OnClickListener
{
	private final ZmSliderDatePicker picker;

	DatePickerCancelClickListener(ZmSliderDatePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public final void onClick(View v)
	{
		// hide the picker if open
		if (ZmSliderDatePicker.isPickerShown())
			ZmSliderDatePicker.hidePicker();
		// The picker closes before the activity hears about the cancel.
		this.picker.activity.stepSliderBack();
	}
	
}

package com.fenrinia.familysafety.ui;

import android.view.View;

final class DatePickerOkClickListener implements View.OnClickListener
{
	private final ZmSliderDatePicker picker;

	DatePickerOkClickListener(ZmSliderDatePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public final void onClick(View v)
	{
		// hide the picker if open
		if (ZmSliderDatePicker.isPickerShown())
			ZmSliderDatePicker.hidePicker();
		// The picker closes before the activity handles OK.
		this.picker.activity.stepSliderForward();
	}	
	
}

package com.fenrinia.familysafety.ui;

import android.view.View;

final class DatePickerResetClickListener implements View.OnClickListener
{
	private final ZmSliderDatePicker picker;

	DatePickerResetClickListener(ZmSliderDatePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public final void onClick(View v)
	{
		if (ZmSliderDatePicker.isPickerShown())
			ZmSliderDatePicker.hidePicker();	
		
		// Opens the messenger after closing any open picker.
		this.picker.openMessenger();
	}
	
}

/*
 * Messenger button handler: hides the date picker first, through ZmSliderDatePicker's static state
 * shared by every picker, then calls openMessenger on the picker it holds.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class DatePickerMessengerClickListener implements View.OnClickListener
{
	private final ZmSliderDatePicker picker;

	DatePickerMessengerClickListener(ZmSliderDatePicker picker)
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

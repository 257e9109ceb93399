/*
 * Sun button handler: closes any shown date picker through the static ZmSliderDatePicker calls,
 * then steps the slider of the picker's activity back, mirroring the moon button.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class DatePickerSunClickListener implements View.OnClickListener
{
	private final ZmSliderDatePicker picker;

	DatePickerSunClickListener(ZmSliderDatePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public final void onClick(View v)
	{
		// hide the picker if open
		if (ZmSliderDatePicker.isPickerShown())
			ZmSliderDatePicker.hidePicker();
		// The picker closes before the activity steps the slider back.
		this.picker.activity.stepSliderBack();
	}
	
}

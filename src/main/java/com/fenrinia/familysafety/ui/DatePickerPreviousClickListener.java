/*
 * Click listener that moves the picker activity's slider one step back; the listener keeps no
 * state besides the picker reference.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class DatePickerPreviousClickListener implements View.OnClickListener
{
	private final ZmSliderDatePicker picker;

	DatePickerPreviousClickListener(ZmSliderDatePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public final void onClick(View v)
	{
		this.picker.activity.stepSliderBack();
	}
	
}

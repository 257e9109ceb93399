/*
 * Click listener that moves the picker activity's slider one step forward; the listener keeps no
 * state besides the picker reference.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class DatePickerNextClickListener implements View.OnClickListener
{
	private final ZmSliderDatePicker picker;

	DatePickerNextClickListener(ZmSliderDatePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public final void onClick(View v)
	{
		this.picker.activity.stepSliderForward();
	}

}

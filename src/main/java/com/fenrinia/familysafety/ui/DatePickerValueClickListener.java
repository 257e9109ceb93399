package com.fenrinia.familysafety.ui;

import android.view.View;

final class DatePickerValueClickListener implements View.OnClickListener
{
	private final ZmSliderDatePicker picker;

	DatePickerValueClickListener(ZmSliderDatePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public final void onClick(View v)
	{
		
		if (ZmSliderDatePicker.isPickerShown())
			ZmSliderDatePicker.hidePicker();
		
		// The picker's deviceId is passed after the picker is closed.
		this.picker.actionHelper.openMonitoringDevice(this.picker.deviceId);
		
	}
	
}

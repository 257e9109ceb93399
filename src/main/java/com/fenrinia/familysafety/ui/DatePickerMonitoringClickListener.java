/*
 * Monitoring button handler: closes the shared static date picker if it is showing, then has the
 * picker's actionHelper open monitoring for the picker's deviceId.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class DatePickerMonitoringClickListener implements View.OnClickListener
{
	private final ZmSliderDatePicker picker;

	DatePickerMonitoringClickListener(ZmSliderDatePicker picker)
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

/*
 * Dialog button listener that reads the picker's hour and minute as zero-padded "HHhMM". It stores
 * the value as the alert's start or end time according to timeType, then has AddAlertInfo refresh
 * the summary for that time.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.widget.TimePicker;

final class TimePickerDialogListener implements android.content.DialogInterface.OnClickListener
{

		private final TimePicker picker;
		private final String timeType;
		private final AddAlertInfo info;

		TimePickerDialogListener(AddAlertInfo addAlertInfo, TimePicker timePicker, String timeType)
		{
			this.info = addAlertInfo;
			this.picker = timePicker;
			this.timeType = timeType;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which)
		{
		    // Example: 7:05 formats as "07" and "05", which gives "07h05".
		    String hour = String.format("%02d", this.picker.getCurrentHour());
		    String minute = String.format("%02d", this.picker.getCurrentMinute());

			// Only the exact string "startTime" writes startTime; any other timeType, including a
			// misspelled one, writes endTime.
			if (this.timeType.equals("startTime"))
				this.info.startTime = hour + "h" + minute;
			else 			
				this.info.endTime = hour + "h" + minute;

			this.info.updateTimeSummary(this.timeType);
		}

}

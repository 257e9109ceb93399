package com.fenrinia.familysafety.ui;

import android.view.Gravity;
import android.widget.Toast;

import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;

import java.util.Calendar;

/**
 * Runnable that handles a date picked in the slider date picker: dates after today show a toast,
 * other dates are handed to the date listener.
 */
final class DateSelectRunnable implements Runnable {
	final Main owner;

	DateSelectRunnable(Main owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		android.util.Log.d("lReadingsDebug", "onSelectDateListener(): entrou");

		// Called before the picker is read and hidden.
		owner.prepareDateChange();
		// build calendar object
		Calendar target = Calendar.getInstance();
		// target is a separate Calendar, so later changes to the picker's calendar do not affect
		// it.
		target.setTime(owner.dp.getSelectedCalendar().getTime());

		owner.dp.hidePicker();

		android.util.Log.d("lReadingsDebug", "onSelectDateListener(): mAccountCtime: " + Main.accountTime + " target = " + target);

		// dates after the end of today have no information
		Calendar maxDate = Calendar.getInstance();
		// End of today in the device time zone, 23:59:59.000. Any pick from 23:59:59.001 today
		// onward counts as a future date, while any time today is still accepted.
		maxDate.set(Calendar.HOUR_OF_DAY, 23);
		maxDate.set(Calendar.MINUTE, 59);
		maxDate.set(Calendar.SECOND, 59);
		maxDate.set(Calendar.MILLISECOND, 0);
		if (target.after(maxDate)) {
			Toast toast = Toast.makeText(Main.context, Main.context.getString(R.string.no_info_for_this_date), Toast.LENGTH_LONG);
			// Halving the default offsets moves the toast closer to the exact center.
			toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
			toast.show();
		} else if (Main.dateListener != null) {
			Main.dateListener.onDateSelected(TimeUtils.fromCalendar(target));
		}
	}
}

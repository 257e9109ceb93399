/*
 * Sets every day check box in the days dialog's LinearLayout to one shared state and updates the
 * toggle button's label. The state lives in the static AddAlertInfo.daysSelectAll, so it persists
 * across clicks and across instances of this listener.
 */
package com.fenrinia.familysafety.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrinia.familyGlobal.R;

/**
 * The "Select/Deselect all" button of the days dialog of the AddAlertInfo screen.
 */
final class SelectAllDaysClickListener extends EmptyClickListener {
	final LinearLayout layout;
	final AddAlertInfo info;
	final Button toggleButton;

	SelectAllDaysClickListener(AddAlertInfo info, LinearLayout layout, Button toggleButton) {
		this.info = info;
		this.layout = layout;
		this.toggleButton = toggleButton;
	}

	@Override
	public final void onClick(View v) {
		// Every day row is set to the current daysSelectAll value, then the flag flips, so
		// successive clicks alternate between check-all and uncheck-all.
		for (int i = 0; i < layout.getChildCount(); i++) {
			// A child that is not a RelativeLayout, or that has no cbDay box, throws here; the
			// exception is logged and the loop goes on to the remaining rows.
			try {
				RelativeLayout dayItem = (RelativeLayout) layout.getChildAt(i);
				((CheckBox) dayItem.findViewById(R.id.cbDay)).setChecked(AddAlertInfo.daysSelectAll);
			} catch (Exception ex) {
				Log.e(AddAlertInfo.appContext.getClass().getName(), "pickDaysDialog() - RelativeLayout -> LinearLayout");
			}
		}
		// The label is picked before the flag flips. With the flag true, every box is checked, the
		// button then reads "deselect all", and the flag becomes false.
		toggleButton.setText(AddAlertInfo.appContext.getString(AddAlertInfo.daysSelectAll ? R.string.deselect_all : R.string.select_all));
		AddAlertInfo.daysSelectAll = !AddAlertInfo.daysSelectAll;
	}
}

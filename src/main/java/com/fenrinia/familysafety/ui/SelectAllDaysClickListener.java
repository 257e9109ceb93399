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
		int childCount = layout.getChildCount();
		// Every row takes the current daysSelectAll value; the flag flips after the loop.
		for (int i = 0; i < childCount; i++) {
			try {
				RelativeLayout dayItem = (RelativeLayout) layout.getChildAt(i);
				CheckBox dayBox = (CheckBox) dayItem.findViewById(R.id.cbDay);
				dayBox.setChecked(AddAlertInfo.daysSelectAll);
			} catch (Exception ex) {
				Log.e(AddAlertInfo.appContext.getClass().getName(), "pickDaysDialog() - RelativeLayout -> LinearLayout");
			}
		}
		if (AddAlertInfo.daysSelectAll) {
			AddAlertInfo.daysSelectAll = false;
			toggleButton.setText(AddAlertInfo.appContext.getString(R.string.deselect_all));
		} else {
			AddAlertInfo.daysSelectAll = true;
			toggleButton.setText(AddAlertInfo.appContext.getString(R.string.select_all));
		}
	}
}

package com.fenrinia.familysafety.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrinia.familyGlobal.R;

/**
 * Callback for when the "Select/Deselect" button is clicked, inside the Devices list of
 * the AddAlertInfo screen.
 */
final class SelectAllClickListener extends EmptyClickListener {
	final LinearLayout layout;
	final AddAlertInfo info;
	final Button toggleButton;

	SelectAllClickListener(AddAlertInfo info, LinearLayout layout, Button toggleButton) {
		this.info = info;
		this.layout = layout;
		this.toggleButton = toggleButton;
	}

	@Override
	public final void onClick(View v) {
		AddAlertInfo.devicesSelectAll = checkAll(layout, R.id.cbDevice, AddAlertInfo.devicesSelectAll, toggleButton, "pickDevicesDialog()");
	}

	/**
	 * Sets the checkbox boxId of every row of layout to checked, labels toggleButton for the next
	 * click and returns the select-all flag's next value. Every row is set to the current flag and
	 * the flag is flipped only after the loop, so successive clicks alternate between check-all
	 * and uncheck-all.
	 */
	static boolean checkAll(LinearLayout layout, int boxId, boolean checked, Button toggleButton, String dialog) {
		int childCount = layout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// A child that is not a RelativeLayout, or has no such checkbox, is logged and skipped;
			// the remaining rows still update.
			try {
				RelativeLayout listItem = (RelativeLayout) layout.getChildAt(i);
				CheckBox selectorCheckbox = (CheckBox) listItem.findViewById(boxId);
				selectorCheckbox.setChecked(checked);
			} catch (Exception ex) {
				Log.e(AddAlertInfo.appContext.getClass().getName(), dialog + " - RelativeLayout -> LinearLayout");
			}
		}
		toggleButton.setText(AddAlertInfo.appContext.getString(checked ? R.string.deselect_all : R.string.select_all));
		return !checked;
	}
}

package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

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
		AddAlertInfo.daysSelectAll = SelectAllClickListener.checkAll(layout, R.id.cbDay, AddAlertInfo.daysSelectAll, toggleButton, "pickDaysDialog()");
	}
}

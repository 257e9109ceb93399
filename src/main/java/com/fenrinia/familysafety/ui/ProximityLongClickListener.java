/*
 * Long-click listener that builds a themed Dialog from popup_options, fills its list with two
 * AlertOption rows for the captured alert, and gives them, together with the dialog, to
 * AlertOptionsAdapter under the "proximity" type.
 */
package com.fenrinia.familysafety.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.brarinix.fenrinia.api.storage.Alert;
import com.fenrinia.familyGlobal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the edit/remove options popup for an alert on long click.
 */
final class ProximityLongClickListener implements
		android.view.View.OnLongClickListener {
	final AlertsCursorAdapter adapter;
	final Alert alert;

	ProximityLongClickListener(AlertsCursorAdapter adapter, Alert alert) {
		this.adapter = adapter;
		this.alert = alert;
	}

	@Override
	public final boolean onLongClick(View v) {
		// A new dialog is built on every long click; nothing is reused between clicks.
		final Dialog mDialog = new Dialog(adapter.context,
				R.style.ThemeDialogCustomZM);
		// This must run before setContentView, or the window feature request is rejected.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.popup_options);
		// A touch outside closes it; setCancelable below also lets Back close it.
		mDialog.setCanceledOnTouchOutside(true);

		// There are two options, edit then delete. Each carries the alert id and update time, and
		// the "proximity" type is passed to the options adapter.
		List<AlertOption> alertOptionsList = new ArrayList<AlertOption>();

		// Both options carry the same alert; only the label and the action string differ.
		alertOptionsList.add(new AlertOption(adapter.context.getResources().getString(
				R.string.edit_alert), alert.getAlertId(), alert.getId(), "edit"));
		alertOptionsList.add(new AlertOption(adapter.context.getResources().getString(
				R.string.remove_alert), alert.getAlertId(), alert.getId(), "delete"));

		AlertOptionsAdapter optionsAdapter = new AlertOptionsAdapter(adapter.context, "proximity",
				alertOptionsList, mDialog);

		// The list lives in popup_options, so this lookup only works after setContentView.
		ListView lvPopup = (ListView) mDialog.findViewById(R.id.lvPopupOptions);
		lvPopup.setAdapter(optionsAdapter);
		mDialog.setCancelable(true);
		mDialog.show();

		// True consumes the long press, so the row's ordinary click does not fire as well.
		return true;
	}
}

/*
 * Click handler shared by a row's entrance and exit icons. It reads the row's tag map, works out
 * the new alert type from the current one and the icon hit, restyles that icon and shows a toast.
 * It then loads the stored Alert by the map's id, sets its status, category and type, saves it,
 * and requeries the adapter's cursor so the rows redraw from storage.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brarinix.fenrinia.api.storage.Alert;
import com.fenrinia.familyGlobal.R;

import java.util.Map;

/**
 * Toggles the entrance/exit monitoring of an alert when one of its icons is clicked.
 */
final class ProximityIconClickListener implements
		android.view.View.OnClickListener {
	final AlertsCursorAdapter adapter;

	ProximityIconClickListener(AlertsCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {

		// Both icons carry their row layout as tag. The row's own tag is the map set in bindView.
		RelativeLayout mAlertLayout = (RelativeLayout) view.getTag();

		Map<String, String> mapTag = (Map<String, String>) mAlertLayout.getTag();
		ImageView inIcon = (ImageView) mAlertLayout.findViewById(R.id.ivIconIn);
		ImageView outIcon = (ImageView) mAlertLayout.findViewById(R.id.ivIconOut);
		// The map must hold alertType, because it is compared with equalsIgnoreCase below.
		String mAlertType = mapTag.get("alertType");

		// getClose means entrance only, getAway means exit only, getCloseAway means both. Turning
		// off the only active direction shows a refusal dialog. Otherwise the click toggles that
		// direction.
		if (view.getId() == R.id.ivIconIn) {
			// The refusal branches keep the category unchanged and save nothing.
			if (mAlertType.equalsIgnoreCase("getClose")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
				builder.setMessage(adapter.context.getString(R.string.must_choose_type_alert));
				builder.setPositiveButton(adapter.context.getString(R.string.ok), new DismissDialogListener4(this.adapter));
				AlertDialog dialog = builder.create();
				dialog.show();
				return;
			} else if (mAlertType.equalsIgnoreCase("getAway")) {
				// No filter and alpha 255 draw the icon as active; the Multiply-with-black filter
				// and alpha 90 elsewhere draw it dimmed. Example: getAway with the entrance icon
				// clicked becomes getCloseAway.
				inIcon.setColorFilter(null);
				inIcon.setAlpha(255);
				mAlertType = "getCloseAway";
				Toast.makeText(
						adapter.context,
						adapter.context.getString(R.string.monit_geo_entrances_and_exits),
						Toast.LENGTH_SHORT).show();
			} else { 
				// Any type other than getClose or getAway, such as getCloseAway, lands here and
				// turns entrance off, leaving getAway.
				inIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
				inIcon.setAlpha(90);
				mAlertType = "getAway";
				Toast.makeText(
						adapter.context,
						adapter.context.getString(R.string.monit_geo_exits),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (mAlertType.equalsIgnoreCase("getAway")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
				builder.setMessage(adapter.context.getString(R.string.must_choose_type_alert));
				builder.setPositiveButton(adapter.context.getString(R.string.ok), new DismissDialogListener4(this.adapter));
				AlertDialog dialog = builder.create();
				dialog.show();
				return;
			} else {
				if (mAlertType.equalsIgnoreCase("getClose")) {
					outIcon.setColorFilter(null);
					outIcon.setAlpha(255);
					mAlertType = "getCloseAway";
					Toast.makeText(
							adapter.context,
							adapter.context.getString(R.string.monit_geo_entrances_and_exits),
							Toast.LENGTH_SHORT).show();
				} else { 
					// Example: getCloseAway with the exit icon clicked dims that icon and becomes
					// getClose.
					outIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
					outIcon.setAlpha(90);
					mAlertType = "getClose";
					Toast.makeText(
							adapter.context,
							adapter.context.getString(R.string.monit_geo_entrances),
							Toast.LENGTH_SHORT).show();
				}
			}

		}

		// The map is updated first so the row's tag matches what is saved.
		mapTag.put("alertType", mAlertType);
		// "id" holds the update time, which is the local lookup key.
		long updateTime = Long.valueOf(mapTag.get("id"));
		// The result is used directly, so the alert must still exist in storage.
		Alert mAlert = adapter.alertRepository.findById(updateTime);

		// An alert with status "n" or "q" and alert id "0" keeps status "n". Every other alert is
		// set to "e".
		if ((mAlert.getStatus().equalsIgnoreCase("n") || mAlert.getStatus().equalsIgnoreCase("q"))
				&& mAlert.getAlertId().equalsIgnoreCase("0")) {
			mAlert.setStatus("n");
		} else {
			mAlert.setStatus("e");
		}

		// Category and alert type are always written with the same value.
		mAlert.setCategory(mAlertType);
		mAlert.setAlertType(mAlertType);
		
		// Saved before the cursor is requeried, so the requery sees the new category.
		adapter.alertRepository.insert(mAlert);

		// The map was already changed in place, so this only sets the same object back on the row.
		mAlertLayout.setTag(mapTag);

		// Requery reloads stored rows, so bindView redraws the icons from the saved category.
		adapter.getCursor().requery();
		// Asks the list to rebind its visible rows from the requeried cursor.
		adapter.notifyDataSetChanged();
	}
}

/*
 * Fills the rows of an alert's options popup from a list of AlertOption items, showing each label
 * and attaching an AlertOptionClickListener to the row. That listener and the delete listener it
 * creates read this adapter's context, dialog, alert type and DAO directly. These fields are
 * therefore the state shared by the whole delete/edit flow.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.alertdao.AlertDao;
import com.fenrinia.familyGlobal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the options popup of an alert (delete or edit).
 */
public final class AlertOptionsAdapter extends ArrayAdapter {

	int layoutResId;
	Context context;
	List items = new ArrayList();
	Dialog dialog = null;
	/**
	 * Used by DeleteAlertConfirmListener to load the alert by id and insert it back marked as
	 * deleted.
	 */
	final AlertDao apiClient;
	/**
	 * Compared ignoring case with "geofence"; any other value routes edits and refreshes to the
	 * proximity screens.
	 */
	String alertType;

	public AlertOptionsAdapter(Context context, String alertType, List data, Dialog dialog) {
		super(context, R.layout.popup_options_row, data);
		this.layoutResId = R.layout.popup_options_row;
		this.context = context;
		this.items = data;
		this.dialog = dialog;
		this.apiClient = AlertApiClient.getInstance(context);
		this.alertType = alertType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionViewHolder holder = null;
		View row = convertView;
		// A null convertView means a new row: it is inflated once and its holder is stored in the
		// tag, so recycled rows skip the findViewById lookups.
		if (row == null) {
			// The cast requires the context passed to the constructor to be an Activity.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResId, parent, false);
			holder = new OptionViewHolder();
			holder.rowLayout = (LinearLayout) row.findViewById(R.id.llPopupRow);
			holder.nameView = (TextView) row.findViewById(R.id.tvOptionName);

			row.setTag(holder);
		} else {
			holder = (OptionViewHolder) row.getTag();
		}

		// Items must be AlertOption instances, or this cast throws.
		final AlertOption item = (AlertOption) items.get(position);
		holder.nameView.setText(item.label);
		// A new listener is set on every bind, because a recycled row may now show a different
		// option.
		holder.rowLayout.setOnClickListener(new AlertOptionClickListener(this, item));

		return row;
	}

}

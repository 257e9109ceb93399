/*
 * Fills an options dialog with SimpleListItem rows, showing each label. Each row gets a
 * PopupOptionClickListener built from this adapter and the row's item. The listener can reach the
 * dialog, the onSelected runnable and the alert DAO through the adapter.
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
 * Adapter for the application options dialogs
 */
public final class OptionsAdapter extends ArrayAdapter {

	int layoutResId;
	Context context;
	List items = new ArrayList();
	Dialog dialog = null;
	final AlertDao apiClient;
	/**
	 * The caller's runnable, kept so the row click listener can reach it through this adapter.
	 */
	Runnable onSelected = null;

	public OptionsAdapter(Context context, List data, Dialog dialog, Runnable onSelected) {
		super(context, R.layout.popup_options_row, data);
		this.layoutResId = R.layout.popup_options_row;
		this.context = context;
		this.items = data;
		this.dialog = dialog;
		this.onSelected = onSelected;
		this.apiClient = AlertApiClient.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlertRowHolder holder = null;
		View row = convertView;
		// New rows are inflated and tagged with their holder; recycled rows reuse that holder.
		if (row == null) {
			// Requires the context to be an Activity.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResId, parent, false);
			holder = new AlertRowHolder();
			holder.container = (LinearLayout) row.findViewById(R.id.llPopupRow);
			holder.label = (TextView) row.findViewById(R.id.tvOptionName);
			row.setTag(holder);
		} else {
			holder = (AlertRowHolder) row.getTag();
		}

		// Items must be SimpleListItem instances, or this cast throws.
		final SimpleListItem item = (SimpleListItem) items.get(position);
		holder.label.setText(item.label);
		// A new listener per bind keeps a recycled row tied to its current item.
		holder.container.setOnClickListener(new PopupOptionClickListener(this, item));
		return row;
	}
}

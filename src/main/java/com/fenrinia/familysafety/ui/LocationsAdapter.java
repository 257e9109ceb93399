/*
 * Fills the locations popup with MapPlace rows, each showing a title and description. A tap on a
 * row goes to LocationClickListener, which uses this adapter's dialog to close the popup after the
 * map moves.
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

import com.fenrinia.familyGlobal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the popup list of locations to pick from for a geofence alert
 */
public final class LocationsAdapter extends ArrayAdapter {

	int layoutResId;
	Context context;
	/**
	 * Popup holding this list, read by LocationClickListener to dismiss it.
	 */
	Dialog dialog = null;
	List items = new ArrayList();

	public LocationsAdapter(Context context, List locations, Dialog dialog) {
		super(context, R.layout.popup_locations_row, locations);
		this.layoutResId = R.layout.popup_locations_row;
		this.context = context;
		this.items = locations;
		this.dialog = dialog;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocationViewHolder holder = null;
		View row = convertView;
		// New rows are inflated once and keep their holder in the tag; recycled rows reuse it.
		if (row == null) {
			// The context must be an Activity for this cast to work.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResId, parent, false);
			holder = new LocationViewHolder();
			holder.rowLayout = (LinearLayout) row.findViewById(R.id.llPopupRow);
			holder.districtView = (TextView) row.findViewById(R.id.tvDistrictAndCity);
			holder.addressView = (TextView) row.findViewById(R.id.tvFormattedAddress);
			row.setTag(holder);
		} else {
			holder = (LocationViewHolder) row.getTag();
		}

		// Items must be MapPlace instances; the row shows the title above the description.
		final MapPlace item = (MapPlace) items.get(position);
		
		// set the texts
		holder.districtView.setText(item.title);
		holder.addressView.setText((item.description));

		// set the on click functionality
		holder.rowLayout.setOnClickListener(new LocationClickListener(this, item));
		// The row's click listener is set on every bind, so a recycled row always targets its
		// current location.
		return row;
	}
}

package com.fenrinia.familysafety.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder object for location rows
 */
final class LocationViewHolder {
	/**
	 * Filled when a location row is inflated and reused when the row is recycled.
	 */
	LinearLayout rowLayout;
	TextView districtView;
	TextView addressView;
}

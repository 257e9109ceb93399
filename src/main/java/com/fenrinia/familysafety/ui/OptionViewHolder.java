package com.fenrinia.familysafety.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder object for the alert options adapter
 */
final class OptionViewHolder {
	/**
	 * Filled once when a row is inflated and reused when the row is recycled.
	 */
	LinearLayout rowLayout;
	TextView nameView;
}

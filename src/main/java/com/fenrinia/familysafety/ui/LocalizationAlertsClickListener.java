/*
 * Toggle for the dashboard's localizationAlertsLayout: each click flips the block between VISIBLE
 * and GONE and swaps the collapse icon to match.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familyGlobal.R;

/**
 * Shows or hides the block of map alerts on the alerts dashboard.
 */
final class LocalizationAlertsClickListener implements View.OnClickListener {

	final AlertsDashboard dashboard;

	LocalizationAlertsClickListener(AlertsDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onClick(View v) {
		// Any state other than VISIBLE, INVISIBLE included, counts as hidden, so the click shows
		// the block.
		boolean show = dashboard.localizationAlertsLayout.getVisibility() != View.VISIBLE;
		dashboard.localizationAlertsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		// The icon is optional; without it only the layout changes.
		if (dashboard.collapseIcon != null) {
			dashboard.collapseIcon.setImageResource(show ? R.drawable.expander_ic_maximized
					: R.drawable.expander_ic_minimized);
		}
	}
}

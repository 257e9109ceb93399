/*
 * Toggles the dashboard's security details area between shown and gone. It also swaps the expander
 * icon to match the new state.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familyGlobal.R;

/**
 * Click listener for the expander that shows/hides the details layout
 * inside the monitoring dashboard.
 */
final class ExpanderClickListener implements View.OnClickListener {
	final MonitoringDashboard dashboard;

	ExpanderClickListener(MonitoringDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void onClick(View v) {
		// isShown is true only when the view and all its ancestors are visible, so a hidden parent
		// also leads to the expanding branch.
		if (dashboard.securityArea.isShown()) {
			if (dashboard.securityArea != null) {
				dashboard.securityArea.setVisibility(View.GONE);
			}
			if (dashboard.collapseIcon != null) {
				// The minimized icon marks the collapsed state; the maximized icon below marks the
				// expanded one.
				dashboard.collapseIcon.setImageResource(R.drawable.expander_ic_minimized);
			}
		} else {
			if (dashboard.securityArea != null) {
				dashboard.securityArea.setVisibility(View.VISIBLE);
			}
			if (dashboard.collapseIcon != null) {
				dashboard.collapseIcon.setImageResource(R.drawable.expander_ic_maximized);
			}
		}
	}
}

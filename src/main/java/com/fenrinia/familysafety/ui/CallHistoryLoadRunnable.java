/*
 * Dropdown callback: it takes the selected device from actionBarHelper, replaces the avatar, then
 * refreshes the feature view for that device.
 */
package com.fenrinia.familysafety.ui;

import android.widget.RelativeLayout;

import com.fenrinia.familyGlobal.R;

/**
 * Dropdown callback: shows the device picked in the dropdown and its calls.
 */
final class CallHistoryLoadRunnable implements Runnable {
	final CallHistory history;

	CallHistoryLoadRunnable(CallHistory history) {
		this.history = history;
	}

	@Override
	public final void run() {
		history.device = history.actionBarHelper.getSelectedDevice();
		// showDevice adds the avatar, so the previous one goes first.
		((RelativeLayout) history.findViewById(R.id.rlPersonDevicePic)).removeAllViews();
		history.showDevice();
		// Runs after showDevice, so the feature view reflects the newly chosen device.
		history.updateFeatureView();
	}
}

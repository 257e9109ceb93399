/*
 * Runnable run after a dropdown selection; it rebuilds the wipe screen around the newly chosen
 * device.
 */
package com.fenrinia.familysafety.ui;

import android.widget.RelativeLayout;

import com.fenrinia.familyGlobal.R;

/**
 * Dropdown callback: shows the device picked in the dropdown and what may be done with it.
 */
final class WipeRefreshTask implements Runnable {
	final Wipe wipe;

	WipeRefreshTask(Wipe wipe) {
		this.wipe = wipe;
	}

	@Override
	public final void run() {
		wipe.device = wipe.actionBarHelper.getSelectedDevice();
		((RelativeLayout) wipe.findViewById(R.id.rlPersonDevicePic)).removeAllViews();
		wipe.showDevice();
		wipe.updateContent();
		wipe.invalidateOptionsMenu();
	}
}

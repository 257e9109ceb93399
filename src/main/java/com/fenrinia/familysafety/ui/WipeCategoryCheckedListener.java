/*
 * One listener per category checkbox, each bound to its category key, forwarding every check
 * change to the wipe screen's wipeHelper.
 */
package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

/**
 * A wipe category's checkbox: adds its category to the wipe, or takes it out.
 */
final class WipeCategoryCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final Wipe wipe;
	final String key;

	WipeCategoryCheckedListener(Wipe wipe, String key) {
		this.wipe = wipe;
		this.key = key;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checked state is passed straight through: true includes the key, false removes it.
		wipe.wipeHelper.setCategory(key, isChecked);
	}
}

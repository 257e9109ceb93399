/*
 * One drop-down entry: title and icon resource ids; extra is set to 0 and never read here.
 */
package com.fenrinia.familysafety.ui.actionbarutils;

public final class NavigationItem {
	public int titleResId;
	public int extra;
	public int iconResId;

	public NavigationItem() {
	}

	public NavigationItem(int titleResId, int icon) {
		this.titleResId = titleResId;
		this.extra = 0;
		this.iconResId = icon;
	}
}

/*
 * Stand-in for the Google Maps v1 add-on's OverlayItem: one point of an ItemizedOverlay, with a
 * title and snippet. It has no marker of its own, so its overlay's default marker is used.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {

	public static final int ITEM_STATE_PRESSED_MASK = 1;
	public static final int ITEM_STATE_SELECTED_MASK = 2;
	public static final int ITEM_STATE_FOCUSED_MASK = 4;

	protected final GeoPoint point;
	/**
	 * Title and snippet lack the add-on's getTitle and getSnippet getters here.
	 */
	protected final String title;
	protected final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	/**
	 * The marker for a set of ITEM_STATE_* bits, with bounds around the point at (0, 0), or null
	 * for the overlay's default marker.
	 */
	public Drawable getMarker(int stateBitset) {
		return null;
	}
}

/*
 * Click listener that zooms the map's controller out by one level and then asks the map to update
 * its zoom buttons.
 */
package com.fenrinia.familysafety.ui.maputils;

import android.view.View;

/**
 * Zooms the map out one level.
 */
final class ZoomOutClickListener implements View.OnClickListener
{
	private final ZmCustomMapview map;

	ZoomOutClickListener(ZmCustomMapview map)
	{
		this.map = map;
	}

	@Override
	public final void onClick(View v)
	{
		map.getController().zoomOut();
		map.updateZoomButtons();
	}
}

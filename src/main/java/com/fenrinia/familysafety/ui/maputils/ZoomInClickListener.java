/*
 * Click listener that zooms the map's controller in by one level and then asks the map to update
 * its zoom buttons.
 */
package com.fenrinia.familysafety.ui.maputils;

import android.view.View;

/**
 * Zooms the map in one level.
 */
final class ZoomInClickListener implements View.OnClickListener
{
	private final ZmCustomMapview map;

	ZoomInClickListener(ZmCustomMapview map)
	{
		this.map = map;
	}

	@Override
	public final void onClick(View v)
	{
		map.getController().zoomIn();
		map.updateZoomButtons();
	}
}

/*
 * Itemized overlay that holds the marker items of a single device id and reports taps through a
 * MapMarkerHandler. Items live in a list, and the base class reads them back through size and
 * createItem each time populate is called.
 */
package com.fenrinia.familysafety.ui.maputils;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay of one device's marker; a tap on it is handed to the marker handler with the device id.
 */
final class DeviceItemOverlay extends ItemizedOverlay<OverlayItem>
{
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();
	private final String deviceId;
	private MapMarkerHandler listener;

	DeviceItemOverlay(Drawable marker, String deviceId)
	{
		// boundCenterBottom anchors the bottom centre of the drawable on the item's point.
		super(boundCenterBottom(marker));
		this.deviceId = deviceId;
	}

	void setOverlayListener(MapMarkerHandler listener)
	{
		this.listener = listener;
	}

	void addItem(OverlayItem item)
	{
		items.add(item);
		// populate must follow every change to the list so the base class rebuilds its items.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i)
	{
		return items.get(i);
	}

	@Override
	public int size()
	{
		return items.size();
	}

	@Override
	protected boolean onTap(int index)
	{
		// Without a handler the tap is declined by returning false.
		if (listener == null)
			return false;
		// Every item reports the same device id, whichever index was tapped.
		listener.onMarkerTapped(deviceId);
		return true;
	}
}

/*
 * Click handler that searches Main's static visibleMarkers for the DeviceStatus whose device id
 * matches the selected device, then asks Main to centre on it. Nothing happens when no device is
 * selected. When no marker matches, or the list or the id is null, markerOf returns null.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import com.fenrinia.familysafety.ui.maputils.DeviceStatus;

/**
 * The selected child's picture was tapped: centres the map on its marker.
 */
final class ShowLocationClickListener implements View.OnClickListener
{
	private final Main main;

	ShowLocationClickListener(Main main)
	{
		this.main = main;
	}

	@Override
	public final void onClick(View v)
	{
		if (main.selectedDevice != null)
			main.centerOnMarker(markerOf(main.selectedDevice.getDeviceId()));
	}

	/**
	 * The marker shown for the device, or null.
	 */
	static DeviceStatus markerOf(String deviceId)
	{
		if (Main.visibleMarkers == null || deviceId == null)
			return null;
		for (Object marker : Main.visibleMarkers)
		{
			// Every entry is cast to DeviceStatus. Entries without a device are skipped, and the
			// first matching id wins.
			DeviceStatus status = (DeviceStatus) marker;
			if (status.device != null && deviceId.equals(status.device.getDeviceId()))
				return status;
		}
		return null;
	}
}

/*
 * Marker tap handler that looks the tapped device id up in Main's static devicesById map and, when
 * found, makes that device Main's selected one.
 */
package com.fenrinia.familysafety.ui;

import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familysafety.ui.maputils.MapMarkerHandler;

/**
 * A marker was tapped: selects its device.
 */
final class MapMarkerClickListener implements MapMarkerHandler
{
	private final Main main;

	MapMarkerClickListener(Main main)
	{
		this.main = main;
	}

	@Override
	public final void onMarkerTapped(String deviceId)
	{
		DeviceConfig device = (DeviceConfig) Main.devicesById.get(deviceId);
		// An id missing from the map is ignored.
		if (device != null)
			main.selectDevice(device);
	}
}

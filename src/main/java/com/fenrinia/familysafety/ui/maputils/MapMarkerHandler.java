/*
 * Callback interface that DeviceItemOverlay calls with the device id of the tapped marker.
 */
package com.fenrinia.familysafety.ui.maputils;

/**
 * Told which device's marker was tapped on the map.
 */
public interface MapMarkerHandler
{
	void onMarkerTapped(String deviceId);
}

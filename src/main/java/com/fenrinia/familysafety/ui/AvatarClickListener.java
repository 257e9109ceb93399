/*
 * Tap handler for a child's avatar: it selects the avatar's device, then either centres the map on
 * that device's marker or shows the no-location dialog.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familysafety.ui.maputils.DeviceStatus;

/**
 * A child's avatar was tapped: selects it and centres the map on its marker.
 */
final class AvatarClickListener implements View.OnClickListener
{
	private final Main main;

	AvatarClickListener(Main main)
	{
		this.main = main;
	}

	@Override
	public final void onClick(View v)
	{
		// The cast needs this listener to be set on a DeviceAvatar.
		DeviceConfig device = ((DeviceAvatar) v).getDevice();
		main.selectDevice(device);
		// A null device, or no marker for the device's id, leads to the no-location dialog;
		// selectDevice has already been called either way.
		DeviceStatus status = device == null ? null : ShowLocationClickListener.markerOf(device.getDeviceId());
		if (status == null)
			main.showNoLocationDialog();
		else
			main.centerOnMarker(status);
	}
}

/*
 * Click handler for the filter's avatars: it toggles the tapped device in list.selectedDevices,
 * then refreshes every avatar.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.brarinix.fenrinia.api.storage.DeviceConfig;

/**
 * Default avatar tap in a device filter: adds the device to the chosen ones or takes it out; the
 * last chosen one stays, with a note that one must be chosen. The screens hand one list as both
 * the selected and the checked devices, so the id goes in once.
 */
final class DeviceSelectClickListener implements View.OnClickListener
{
	private final DevicesList list;

	DeviceSelectClickListener(DevicesList list)
	{
		this.list = list;
	}

	@Override
	public final void onClick(View v)
	{
		// Must be set on DeviceAvatar views; a tap on an avatar with no device is ignored.
		DeviceConfig device = ((DeviceAvatar) v).getDevice();
		if (device == null)
			return;
		String id = device.getDeviceId();
		if (list.selectedDevices.contains(id))
		{
			// Example: with only this device chosen, the alert shows and the device stays; with
			// two chosen, it is removed.
			if (list.selectedDevices.size() <= 1)
			{
				list.showSelectDeviceAlert();
				return;
			}
			list.selectedDevices.remove(id);
		}
		else
		{
			list.selectedDevices.add(id);
		}
		list.refreshAvatarStates();
	}
}

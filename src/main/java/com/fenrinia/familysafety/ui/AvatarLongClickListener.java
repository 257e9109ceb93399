/*
 * Long-press handler: it opens the monitoring dashboard for the avatar's device id through main's
 * optionsMenuHelper.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import com.brarinix.fenrinia.api.storage.DeviceConfig;

/**
 * Long press on a child's avatar: opens its dashboard.
 */
final class AvatarLongClickListener implements View.OnLongClickListener
{
	private final Main main;

	AvatarLongClickListener(Main main)
	{
		this.main = main;
	}

	@Override
	public final boolean onLongClick(View v)
	{
		DeviceConfig device = ((DeviceAvatar) v).getDevice();
		if (device != null)
			main.optionsMenuHelper.openMonitoringDevice(device.getDeviceId());
		// Always returns true, which consumes the long press, even when the avatar has no device
		// and nothing opens.
		return true;
	}
}

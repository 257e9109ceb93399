/*
 * Fills one drop-down row from a DeviceConfig in bind: a newly inflated DeviceAvatar goes into
 * avatarPlace, then the name and the formatted last connection go into the row's text views.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;

/**
 * A device's row in the device drop-down (root of dropdown_devices_navigation_row): its avatar, name
 * and last connection.
 */
public class DeviceLine extends LinearLayout
{
	public DeviceLine(Context context)
	{
		super(context);
	}

	public DeviceLine(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void bind(Context context, DeviceConfig device, int filterMode)
	{
		// Inflated without a parent and added by hand, so every bind adds a new avatar to
		// avatarPlace.
		DeviceAvatar avatar = (DeviceAvatar) LayoutInflater.from(context).inflate(R.layout.device_avatar, null);
		avatar.setDevice(device);
		((LinearLayout) findViewById(R.id.avatarPlace)).addView(avatar);
		((TextView) findViewById(R.id.tvDeviceLineName)).setText(device.getName());
		int time = device.getLastCommunicationTime();
		String last = " -";
		// A time of 0 or less leaves " -"; any later time is formatted by ViewUtils.
		if (time > 0)
		{
			last = ViewUtils.formatDateTime(time, context);
		}
		((TextView) findViewById(R.id.tvDeviceLineLastSync)).setText(last);
	}

	public final void resetSelection()
	{
		setSelected(false);
	}
}

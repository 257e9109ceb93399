/*
 * Map marker view filled in steps: setDevice sets name, avatar and bubble colour, the show and
 * hide methods toggle the details block, and the battery and signal methods pick icons through
 * ViewUtils. All children are found by id, so the device_marker layout must be inflated first.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;

/**
 * A device's marker on the map (root of device_marker): its name and picture on the device's
 * colour, with battery and signal in detailed mode.
 */
public class DeviceMarker extends LinearLayout
{
	private String status;

	public DeviceMarker(Context context)
	{
		super(context);
	}

	public DeviceMarker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setDevice(DeviceConfig device)
	{
		((TextView) findViewById(R.id.tvMarkerName)).setText(device.getName());
		DeviceAvatar avatar = (DeviceAvatar) findViewById(R.id.rlDeviceAvatar);
		avatar.setDevice(device);
		// The bubble takes the device colour, matching the avatar frame that setDevice also sets.
		findViewById(R.id.llMarkerBubble).setBackgroundColor(device.getColor());
	}

	/** The reading's status ("n" not sent yet). */
	public final void setStatus(String status)
	{
		this.status = status;
	}

	public final void showDetails()
	{
		findViewById(R.id.llMarkerDetails).setVisibility(View.VISIBLE);
	}

	public final void hideDetails()
	{
		// GONE, so hidden details take no space and the marker shrinks to name and picture.
		findViewById(R.id.llMarkerDetails).setVisibility(View.GONE);
	}

	public final void showBatteryLevel(float level)
	{
		setBatteryIcon(ViewUtils.getBatteryIcon(level, "discharging"));
	}

	public final void showUsbCharging()
	{
		// The two charging states pass level 0 with their own state string, and getBatteryIcon
		// chooses from those.
		setBatteryIcon(ViewUtils.getBatteryIcon(0, "usbCharging"));
	}

	public final void showCharging()
	{
		setBatteryIcon(ViewUtils.getBatteryIcon(0, "charging"));
	}

	public final void setSignal(float signal)
	{
		((ImageView) findViewById(R.id.ivMarkerSignal)).setImageResource(ViewUtils.getSignalIcon(signal));
	}

	private void setBatteryIcon(int icon)
	{
		((ImageView) findViewById(R.id.ivMarkerBattery)).setImageResource(icon);
	}
}

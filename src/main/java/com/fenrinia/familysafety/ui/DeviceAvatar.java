/*
 * Shows one device's picture inside a padding frame whose width signals selection; the background
 * colour shows through the padding as the frame's colour. setDevice fills picture, description and
 * colour from a DeviceConfig, and applyColorFilter and setSelectedState change the look
 * afterwards.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;

/**
 * A family member's picture in a frame of the device's colour (root of device_avatar). A selected
 * avatar gets a thicker frame; a filtered-out one a grey frame.
 */
public class DeviceAvatar extends RelativeLayout
{
	private DeviceConfig device;
	/**
	 * Grey until setColor; kept so the frame can return to it after a grey filter.
	 */
	private int color = Color.GRAY;

	public DeviceAvatar(Context context)
	{
		super(context);
	}

	public DeviceAvatar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DeviceAvatar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	private ImageView getImage()
	{
		// Looked up on every call, so the device_avatar child must be present before any setter
		// runs.
		return (ImageView) findViewById(R.id.device_avatar_imageview);
	}

	public final void setDevice(DeviceConfig device)
	{
		this.device = device;
		// A null device is stored but leaves the picture, description and frame as they were.
		if (device == null)
			return;
		Bitmap picture = device.getAvatar(getContext());
		if (picture != null)
			getImage().setImageBitmap(picture);
		else
			getImage().setImageResource(R.drawable.avatar_placeholder);
		setContentDescription(device.getName());
		setColor(device.getColor());
	}

	public final DeviceConfig getDevice()
	{
		return device;
	}

	/** The frame's colour. */
	public final void setColor(int color)
	{
		this.color = color;
		setBackgroundColor(color);
	}

	/** Tints the picture (null clears it) and greys the frame when grey. */
	public final void applyColorFilter(ColorFilter filter, int alpha, boolean grey)
	{
		getImage().setColorFilter(filter);
		getImage().setImageAlpha(alpha);
		setBackgroundColor(grey ? Color.GRAY : color);
	}

	public final void setSelectedState(boolean selected)
	{
		// The padding is the frame's width: 5 dp when selected, 2 dp otherwise.
		int frame = ViewUtils.dpToPx(selected ? 5 : 2, getContext());
		setPadding(frame, frame, frame, frame);
	}
}

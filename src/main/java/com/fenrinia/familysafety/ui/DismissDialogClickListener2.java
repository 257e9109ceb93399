/*
 * Button listener that only closes its own dialog; which button fired is ignored, so every button
 * using it acts the same.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * Closes the device list's note.
 */
final class DismissDialogClickListener2 implements DialogInterface.OnClickListener
{
	private final DevicesList list;

	DismissDialogClickListener2(DevicesList list)
	{
		this.list = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}

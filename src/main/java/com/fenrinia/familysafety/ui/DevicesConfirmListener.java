/*
 * Ties the devices dialog to AddAlertInfo: any button rebuilds the summary from selectedDevices,
 * which DeviceCheckListener keeps in step with the boxes.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class DevicesConfirmListener
  implements DialogInterface.OnClickListener
{
  final AddAlertInfo info;
  
  DevicesConfirmListener(AddAlertInfo info)
  {
    this.info = info;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Refreshes the devices summary when the dialog button is pressed.
    this.info.updateDevicesSummary();
  }
}

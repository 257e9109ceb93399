package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class AddAlertInfoDismissListener2
  implements DialogInterface.OnClickListener
{
  final AddAlertInfo info;
  
  AddAlertInfoDismissListener2(AddAlertInfo paramAddAlertInfo)
  {
    this.info = paramAddAlertInfo;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Refreshes the devices summary when the dialog button is pressed.
    this.info.updateDevicesSummary();
  }
}

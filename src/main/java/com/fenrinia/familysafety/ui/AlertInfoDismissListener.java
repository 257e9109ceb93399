/*
 * Dialog button handler that closes the dialog it is attached to, whatever button index arrives in
 * which.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class AlertInfoDismissListener implements DialogInterface.OnClickListener 
{
    AlertInfoDismissListener (AddAlertInfo alertInfo)
    {
      this.alertInfo = alertInfo;
    }
    final AddAlertInfo alertInfo;
    @Override
    public final void onClick(DialogInterface dialog, int which) 
    {
      dialog.dismiss();
    }
}

package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class CancelSendClickListener
  implements DialogInterface.OnClickListener
{
  final SendFailedDialogListener listener;
  
  CancelSendClickListener(SendFailedDialogListener paramSendFailedDialogListener)
  {
    this.listener = paramSendFailedDialogListener;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Only closes the dialog. The input and button keep the state the failed send left them in.
    paramDialogInterface.dismiss();
  }
}

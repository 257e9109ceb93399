package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.view.View;

import com.fenrinia.familyGlobal.R;

/**
 * Shows a retry or cancel dialog for a message that could not be sent. It needs
 * FamilyMessengerScreen.activity to be set.
 */
final class SendFailedDialogListener
  implements View.OnClickListener
{
  final FamilyMessengerScreen screen;
  
  SendFailedDialogListener(FamilyMessengerScreen paramFamilyMessengerScreen)
  {
    this.screen = paramFamilyMessengerScreen;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(FamilyMessengerScreen.activity);
    localBuilder.setMessage(R.string.problem_send_msg);
    localBuilder.setPositiveButton(this.screen.getString(R.string.retry), new RetrySendClickListener(this));
    localBuilder.setNegativeButton(this.screen.getString(R.string.cancel), new CancelSendClickListener(this));
    localBuilder.create().show();
  }
}

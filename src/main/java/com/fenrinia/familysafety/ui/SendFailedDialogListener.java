/*
 * A click on the view this is set on opens a dialog reporting the send problem. Retry is wired to
 * RetrySendClickListener and Cancel to CancelSendClickListener, and both get this listener so they
 * can reach the screen.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.view.View;

import com.fenrinia.familyGlobal.R;

final class SendFailedDialogListener
  implements View.OnClickListener
{
  final FamilyMessengerScreen screen;
  
  SendFailedDialogListener(FamilyMessengerScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onClick(View view)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(FamilyMessengerScreen.activity);
    builder.setMessage(R.string.problem_send_msg);
    builder.setPositiveButton(this.screen.getString(R.string.retry), new RetrySendClickListener(this));
    builder.setNegativeButton(this.screen.getString(R.string.cancel), new CancelSendClickListener(this));
    builder.create().show();
  }
}

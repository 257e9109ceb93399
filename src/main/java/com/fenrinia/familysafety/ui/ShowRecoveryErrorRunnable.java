/*
 * Reports a failed password recovery: dismisses the progress dialog if one was created, then shows
 * the error message and keeps that dialog in ForgotPassword.alertDialog.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familyGlobal.R;

final class ShowRecoveryErrorRunnable
  implements Runnable
{
  final ForgotPassword forgotPassword;
  
  ShowRecoveryErrorRunnable(ForgotPassword forgotPassword)
  {
    this.forgotPassword = forgotPassword;
  }
  
  @Override
  public final void run()
  {
    if (this.forgotPassword.progressDialog != null) {
      this.forgotPassword.progressDialog.dismiss();
    }
    // No button is set on this dialog, so it is closed by cancelling it, for example with back.
    AlertDialog.Builder builder = new AlertDialog.Builder(this.forgotPassword.context);
    builder.setMessage(R.string.pass_recovery_error);
    this.forgotPassword.alertDialog = builder.create();
    this.forgotPassword.alertDialog.show();
  }
}

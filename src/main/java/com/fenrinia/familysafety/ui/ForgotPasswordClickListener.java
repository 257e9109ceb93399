/*
 * Starts password recovery for the login typed into etLogin. It shows a cancelable progress dialog
 * kept on ForgotPassword, then runs PasswordRecoveryRunnable on a new thread so the sync stays off
 * the UI thread.
 */
package com.fenrinia.familysafety.ui;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenrinia.familyGlobal.R;

final class ForgotPasswordClickListener
  implements View.OnClickListener
{
  final ForgotPassword forgotPassword;
  
  ForgotPasswordClickListener(ForgotPassword forgotPassword)
  {
    this.forgotPassword = forgotPassword;
  }
  
  @Override
  public final void onClick(View v)
  {
    EditText loginField = (EditText)this.forgotPassword.findViewById(R.id.etLogin);
    // A missing field or an empty login does nothing and shows no message.
    if (loginField != null)
    {
      String login = loginField.getText().toString();
      if (!TextUtils.isEmpty(login))
      {
        // Stored on ForgotPassword so that ShowRecoveryOkRunnable and ShowRecoveryErrorRunnable
        // can dismiss it.
        this.forgotPassword.progressDialog = new ProgressDialog(this.forgotPassword.context);
        this.forgotPassword.progressDialog.setMessage(this.forgotPassword.getString(R.string.getting_data_from_server));
        // Cancelable, so back closes the dialog, but the recovery thread keeps running.
        this.forgotPassword.progressDialog.setCancelable(true);
        this.forgotPassword.progressDialog.show();
        PasswordRecoveryRunnable recoveryRunnable = new PasswordRecoveryRunnable(this, login);
        new Thread(recoveryRunnable).start();
      }
    }
  }
}

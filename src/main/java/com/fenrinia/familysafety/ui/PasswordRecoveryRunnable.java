package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.sync.DeviceCommandSync;

final class PasswordRecoveryRunnable
  implements Runnable
{
  final ForgotPasswordClickListener listener;
  final String email;
  
  PasswordRecoveryRunnable(ForgotPasswordClickListener paramForgotPasswordClickListener, String paramString)
  {
    this.listener = paramForgotPasswordClickListener;
    this.email = paramString;
  }
  
  @Override
  public final void run()
  {
    // The thread is new, so it has no Looper yet. Looper.loop is never called here.
    Looper.prepare();
    // The email comes from the login field and has already been checked to be non-empty.
    DeviceCommandSync localDeviceCommandSync = new DeviceCommandSync(this.listener.forgotPassword.context, 3);
    localDeviceCommandSync.setEmail(this.email);
    localDeviceCommandSync.performSync();
  }
}

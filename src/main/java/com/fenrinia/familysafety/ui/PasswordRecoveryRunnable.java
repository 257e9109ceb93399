/*
 * Background part of password recovery: builds a DeviceCommandSync with the argument 3 and the
 * entered email, then calls performSync on this worker thread.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.sync.DeviceCommandSync;

final class PasswordRecoveryRunnable
  implements Runnable
{
  final ForgotPasswordClickListener listener;
  final String email;
  
  PasswordRecoveryRunnable(ForgotPasswordClickListener listener, String email)
  {
    this.listener = listener;
    this.email = email;
  }
  
  @Override
  public final void run()
  {
    // Prepares a looper for this new thread, which code that creates a Handler on the thread
    // requires.
    Looper.prepare();
    DeviceCommandSync commandSync = new DeviceCommandSync(this.listener.forgotPassword.context, 3);
    commandSync.setEmail(this.email);
    commandSync.performSync();
  }
}

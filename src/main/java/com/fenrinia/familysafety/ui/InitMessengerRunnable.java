package com.fenrinia.familysafety.ui;

import android.os.Looper;

final class InitMessengerRunnable
  implements Runnable
{
  final FamilyMessengerScreen screen;
  
  InitMessengerRunnable(FamilyMessengerScreen paramFamilyMessengerScreen)
  {
    this.screen = paramFamilyMessengerScreen;
  }
  
  @Override
  public final void run()
  {
    // Prepares a Looper so the sync can create Handlers on this worker thread.
    Looper.prepare();
    FamilyMessengerScreen.syncManager.sync(true);
  }
}

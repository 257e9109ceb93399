/*
 * Thread body for FamilyMessengerScreen that calls sync(true) on its static syncManager; because
 * Looper.prepare throws if repeated on a thread, each run needs a fresh thread.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

final class MessengerSyncRunnable
  implements Runnable
{
  final FamilyMessengerScreen screen;
  
  MessengerSyncRunnable(FamilyMessengerScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void run()
  {
    // Prepares a Looper so the sync can create Handlers on this worker thread.
    Looper.prepare();
    FamilyMessengerScreen.syncManager.sync(true);
  }
}

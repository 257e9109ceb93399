/*
 * Runnable for a dedicated thread: it prepares a looper and then syncs the messenger singleton
 * using the application context.
 */
package com.fenrinia.familysafety.widget;

import android.os.Looper;

import com.brarinix.fenrinia.api.notification.FamilyMessenger;

/**
 * Runs on its own thread after the panic message was stored: a messenger sync uploads it to the
 * family.
 */
final class PanicSendTask implements Runnable {

    final WidgetDialogPanic owner;

    PanicSendTask(WidgetDialogPanic owner) {

        this.owner = owner;
    }

    @Override
    public final void run() {

        // Looper.prepare throws on a thread that already has a looper, so each run needs a fresh
        // thread.
        Looper.prepare();
        // The application context keeps the singleton from holding on to the activity.
        FamilyMessenger.getInstance(owner.getApplicationContext()).sync();
    }

}

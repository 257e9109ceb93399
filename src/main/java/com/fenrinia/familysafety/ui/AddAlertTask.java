/*
 * Prepares a Looper on the running thread, then syncs the AlertApiClient for AddAlertInfo's static
 * context.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;

final class AddAlertTask implements Runnable {
    final AddAlertInfo alertInfo;

    AddAlertTask(AddAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    @Override
    public final void run() {
        // Looper.prepare throws if this thread already has a Looper, so run this task on a new
        // thread.
        Looper.prepare();

        AlertApiClient.getInstance(AddAlertInfo.appContext).sync();
    }
}

/*
 * Starts the dialog screen, passing the owning message's title and message as extras.
 * DeviceMessageAction posts it to the main looper for device-dialog commands.
 */
package com.fenrinia.familysafety.notification;

import android.content.Intent;

import com.fenrinia.familysafety.ui.ZmDialogActivity;

/**
 * Opens the dialog activity
 */
final class DialogLauncher implements Runnable {

    final DeviceMessageAction owner;

    DialogLauncher(DeviceMessageAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Intent dialogIntent = new Intent(this.owner.app, ZmDialogActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, which
        // is not an activity.
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialogIntent.putExtra(ZmDialogActivity.EXTRA_TITLE, this.owner.title);
        dialogIntent.putExtra(ZmDialogActivity.EXTRA_MESSAGE, this.owner.message);

        this.owner.app.startActivity(dialogIntent);

    }

}

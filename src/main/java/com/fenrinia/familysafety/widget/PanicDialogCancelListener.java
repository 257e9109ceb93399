/*
 * Cancel listener for the panic dialog; unlike the cancel button it does not dismiss the dialog,
 * because a cancelled dialog is already being dismissed.
 */
package com.fenrinia.familysafety.widget;

import android.content.DialogInterface;

/**
 * The panic dialog cancelled (back key or a touch outside): stops the countdown, so nothing is
 * sent, and ends the screen.
 */
final class PanicDialogCancelListener implements DialogInterface.OnCancelListener {

    final WidgetDialogPanic owner;

    PanicDialogCancelListener(WidgetDialogPanic owner) {

        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

        // The timer is stopped first, so the countdown ends before the activity does.
        owner.countdownTimer.cancel();
        WidgetDialogPanic.panicActive = false;
        owner.finish();
    }

}

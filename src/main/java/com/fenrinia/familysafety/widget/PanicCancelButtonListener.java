/*
 * Cancel-button listener on the panic dialog: it stops the timer, dismisses the dialog, resets
 * panicActive and finishes the owner activity.
 */
package com.fenrinia.familysafety.widget;

import android.view.View;

/**
 * The panic dialog's cancel button: stops the countdown, so nothing is sent, and ends the screen.
 */
final class PanicCancelButtonListener implements View.OnClickListener {

    final WidgetDialogPanic owner;

    PanicCancelButtonListener(WidgetDialogPanic owner) {

        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        // The timer is cancelled first, so its countdown cannot finish during the teardown.
        owner.countdownTimer.cancel();
        owner.panicDialog.dismiss();
        WidgetDialogPanic.panicActive = false;
        owner.finish();
    }

}

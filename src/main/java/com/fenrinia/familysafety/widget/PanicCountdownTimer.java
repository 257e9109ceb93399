/*
 * Drives the panic countdown for WidgetDialogPanic. Each tick shows the whole intervals remaining
 * and vibrates for 100 ms. On finish it sends the push message, starts the send task, sends the
 * alert, clears the panic flag and closes the activity.
 */
package com.fenrinia.familysafety.widget;

import android.os.CountDownTimer;

final class PanicCountdownTimer extends CountDownTimer {

    final WidgetDialogPanic owner;

    PanicCountdownTimer(WidgetDialogPanic owner, long millisInFuture, long tickIntervalMillis) {

        super(millisInFuture, tickIntervalMillis);
        this.owner = owner;
    }

    @Override
    public final void onTick(long millisUntilFinished) {

        // Integer division rounds down, so 7400 ms left with a 1000 ms interval shows "7".
        owner.counterView.setText((millisUntilFinished / owner.tickIntervalMillis) + "");
        owner.vibrator.vibrate(100L);
    }

    @Override
    public final void onFinish() {

        owner.counterView.setText("0");
        owner.sendPanicMessage();// send push message to other devices

        owner.startAsyncTask();
        owner.sendPanicAlert();
        owner.countdownTimer.cancel();
        WidgetDialogPanic.panicActive = false;
        owner.finish();
    }

}

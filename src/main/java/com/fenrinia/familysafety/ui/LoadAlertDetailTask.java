/*
 * Resolves the detail's location to address text, then signals the detail's handler to show it.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.fenrinia.familysafety.base.ViewUtils;

final class LoadAlertDetailTask implements Runnable {
    final AlertOccurrenceDetail detail;

    LoadAlertDetailTask(AlertOccurrenceDetail alertOccurrenceDetail) {
        this.detail = alertOccurrenceDetail;
    }

    @Override
    public final void run() {
        Looper.prepare();

        detail.addressText = ViewUtils.getAddressText(detail.context, detail.location);
        // The text is written before sending because the handler reads the field, not the message.
        detail.handler.sendEmptyMessage(0);
    }
}

/*
 * Handler that ignores the message content and shows the detail's addressText as a toast;
 * LoadAlertDetailTask fills that field before sending.
 */
package com.fenrinia.familysafety.ui;

import android.os.Handler;
import android.os.Message;

final class AlertDetailHandler extends Handler {
    final AlertOccurrenceDetail detail;

    AlertDetailHandler(AlertOccurrenceDetail alertOccurrenceDetail) {
        this.detail = alertOccurrenceDetail;
    }

    @Override
    public final void handleMessage(Message message) {
        detail.showToast(detail.addressText);
    }
}

/*
 * Click listener that opens SmsHistory for the device selected on the detail screen, passing its
 * id as the "deviceId" extra.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

final class OpenSmsHistoryClickListener implements View.OnClickListener {
    final AlertOccurrenceDetail detail;

    OpenSmsHistoryClickListener(AlertOccurrenceDetail alertOccurrenceDetail) {
        this.detail = alertOccurrenceDetail;
    }

    @Override
    public final void onClick(View v) {
        // With no device selected, the click does nothing.
        if (detail.selectedDevice != null) {
            Intent intent = new Intent(detail.context, SmsHistory.class);
            intent.putExtra("deviceId", detail.selectedDevice.getDeviceId());
            detail.context.startActivity(intent);
        }
    }
}

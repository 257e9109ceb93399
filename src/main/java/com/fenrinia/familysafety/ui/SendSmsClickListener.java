/*
 * Click listener that opens a message composer addressed to the phone number it was built with.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SendSmsClickListener implements View.OnClickListener {
    final AlertOccurrenceDetail detail;
    final String phoneNumber;

    SendSmsClickListener(AlertOccurrenceDetail alertOccurrenceDetail, String phoneNumber) {
        this.detail = alertOccurrenceDetail;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onClick(View v) {
        // Viewing an "sms:" URI with ACTION_VIEW lets the system choose which messaging app
        // receives the number.
        Uri smsUri = Uri.parse("sms:" + phoneNumber);
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(smsUri);
        detail.startActivity(smsIntent);
    }
}

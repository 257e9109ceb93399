/*
 * Click listener that opens FamilyMessengerScreen, building the intent with the detail's context
 * and starting it through the detail itself; the clicked view is ignored.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

final class OpenMessengerClickListener implements View.OnClickListener {
    final AlertOccurrenceDetail detail;

    OpenMessengerClickListener(AlertOccurrenceDetail alertOccurrenceDetail) {
        this.detail = alertOccurrenceDetail;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(detail.context, FamilyMessengerScreen.class);
        detail.startActivity(intent);
    }
}

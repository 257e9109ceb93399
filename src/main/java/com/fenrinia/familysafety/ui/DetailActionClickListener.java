/*
 * Click listener that ignores which view was clicked and asks its AlertOccurrenceDetail to
 * refresh.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class DetailActionClickListener implements View.OnClickListener {
    final AlertOccurrenceDetail detail;

    DetailActionClickListener(AlertOccurrenceDetail alertOccurrenceDetail) {
        this.detail = alertOccurrenceDetail;
    }

    @Override
    public final void onClick(View v) {
        detail.refresh();
    }
}

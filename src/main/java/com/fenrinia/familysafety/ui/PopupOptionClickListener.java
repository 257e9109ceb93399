package com.fenrinia.familysafety.ui;

import android.view.View;

import com.brarinix.fenrinia.api.storage.Alert;
import com.fenrinia.familysafety.base.AppConstants;

/**
 * Click on a popup option: updates the first matching alert, runs the
 * selection callback and closes the dialog.
 */
final class PopupOptionClickListener implements android.view.View.OnClickListener {
    final OptionsAdapter host;
    final SimpleListItem option;

    PopupOptionClickListener(OptionsAdapter adapter, SimpleListItem option) {
        host = adapter;
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        // Only the first alert that matches the SMS command list is edited and saved back.
        Alert alert = (Alert) host.apiClient.findMatchingDetailed(AppConstants.smsCommands).get(0);
        alert.removeWord(option.value);
        host.apiClient.insert(alert);
        if (host.onSelected != null) {
            host.onSelected.run();
        }
        // The dialog closes after the callback runs, so the callback runs while the popup is still
        // showing.
        host.dialog.dismiss();
    }
}

/*
 * Listener for the OK button of the no-contact dialog; it only dismisses the dialog, so the screen
 * ends through the dialog's dismiss listener, not here.
 */
package com.fenrinia.familysafety.widget;

import android.view.View;

/**
 * OK on the "no contact selected" dialog: dismisses it, which ends the panic screen.
 */
final class NoContactOkListener implements View.OnClickListener {

    final WidgetDialogPanic owner;

    NoContactOkListener(WidgetDialogPanic owner) {

        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        owner.noContactDialog.dismiss();
    }

}

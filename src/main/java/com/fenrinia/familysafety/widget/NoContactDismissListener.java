/*
 * On dismiss of the no-contact dialog, it finishes the owner's activity and resets panicActive; a
 * cancel also ends in a dismiss, so after a cancel both steps run twice.
 */
package com.fenrinia.familysafety.widget;

import android.content.DialogInterface;

final class NoContactDismissListener implements DialogInterface.OnDismissListener {

    final WidgetDialogPanic owner;

    NoContactDismissListener(WidgetDialogPanic owner) {

        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

        owner.activity.finish();
        WidgetDialogPanic.panicActive = false;
    }

}

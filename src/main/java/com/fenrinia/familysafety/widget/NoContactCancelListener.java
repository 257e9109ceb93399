/*
 * On cancel of the no-contact dialog, it finishes the owner's activity and resets the static
 * panicActive flag to false.
 */
package com.fenrinia.familysafety.widget;

import android.content.DialogInterface;

final class NoContactCancelListener implements DialogInterface.OnCancelListener {

    final WidgetDialogPanic owner;

    NoContactCancelListener(WidgetDialogPanic owner) {

        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

        owner.activity.finish();
        WidgetDialogPanic.panicActive = false;
    }

}

package com.fenrinia.familysafety.widget;

import android.content.DialogInterface;

final class PanicCancelListener implements DialogInterface.OnCancelListener {

    final WidgetDialogPanic owner;

    PanicCancelListener(WidgetDialogPanic owner) {

        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

        owner.activity.finish();
        WidgetDialogPanic.panicActive = false;
    }

}

/*
 * Closes the AddDevice activity on click by calling its finish method.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class FinishDeviceClickListener implements View.OnClickListener 
{
    FinishDeviceClickListener (AddDevice device) {this.device = device;}
    final AddDevice device;
    @Override
    public final void onClick(View v) {device.finish();}
}

/*
 * Opens AddAlertInfo's dialog of kind 2 with no field name, titled with the localized
 * select-devices string.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familyGlobal.R;

final class SelectDevicesClickListener implements View.OnClickListener 
{
    SelectDevicesClickListener (AddAlertInfo alertInfo)
    {
      this.alertInfo = alertInfo;
    }
    final AddAlertInfo alertInfo;
    @Override
    public final void onClick(View v)
{
	AddAlertInfo.showDialog(alertInfo, 2, null, 
			 AddAlertInfo.appContext.getString(R.string.select_devices));
}}

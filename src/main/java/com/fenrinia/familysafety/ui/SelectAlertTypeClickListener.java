/*
 * Opens AddAlertInfo's dialog of kind 1 with no field name, titled with the localized
 * select-alert-type string.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familyGlobal.R;

final class SelectAlertTypeClickListener implements View.OnClickListener 
{
    SelectAlertTypeClickListener (AddAlertInfo alertInfo)
    {
      this.alertInfo = alertInfo;
    }
    final AddAlertInfo alertInfo;
    @Override
    public final void onClick(View v)
{
	AddAlertInfo.showDialog(alertInfo, 1, null, 
			AddAlertInfo.appContext.getString(R.string.select_alert_type));
}}

/*
 * Opens AddAlertInfo's dialog of kind 3 with no field name, titled with the localized select-days
 * string.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familyGlobal.R;

final class SelectDaysClickListener implements View.OnClickListener 
{
    SelectDaysClickListener (AddAlertInfo alertInfo)
    {
      this.alertInfo = alertInfo;
    }
    final AddAlertInfo alertInfo;
    @Override
    public final void onClick(View v)
{
	AddAlertInfo.showDialog(alertInfo, 3, null, 
		  AddAlertInfo.appContext.getString(R.string.select_days));
}}

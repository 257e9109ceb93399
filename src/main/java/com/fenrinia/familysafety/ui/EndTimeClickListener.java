/*
 * Opens AddAlertInfo's dialog of kind 4 for the "endTime" field, titled with the localized
 * select-time string.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familyGlobal.R;

final class EndTimeClickListener implements View.OnClickListener 
{
    EndTimeClickListener (AddAlertInfo alertInfo)
    {
      this.alertInfo = alertInfo;
    }
    final AddAlertInfo alertInfo;
    @Override
    public final void onClick(View v)
{
	AddAlertInfo.showDialog(alertInfo, 4, "endTime", 
		  AddAlertInfo.appContext.getString(R.string.select_time));
}}

/*
 * Opens AddAlertInfo's dialog of kind 4 for the "startTime" field, titled with the localized
 * select-time string; it is the same dialog kind the end-time picker uses.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familyGlobal.R;

final class StartTimeClickListener implements View.OnClickListener 
{
    StartTimeClickListener (AddAlertInfo alertInfo)
    {
      this.alertInfo = alertInfo;
    }
    final AddAlertInfo alertInfo;
    @Override
    public final void onClick(View v)
{
	AddAlertInfo.showDialog(alertInfo, 4, "startTime", 
		   AddAlertInfo.appContext.getString(R.string.select_time));
}}

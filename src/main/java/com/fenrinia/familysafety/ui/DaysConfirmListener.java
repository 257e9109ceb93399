/*
 * Dialog button listener that has AddAlertInfo rebuild its days summary from the selectedDays that
 * DayCheckListener keeps in step with the boxes.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * Confirming the dialog refreshes the days summary, whichever button was pressed.
 */
final class DaysConfirmListener implements DialogInterface.OnClickListener 
{
    DaysConfirmListener (AddAlertInfo alertInfo)
    {
      this.alertInfo = alertInfo;
    }
    final AddAlertInfo alertInfo;
    @Override
    public final void onClick(DialogInterface dialog, int which) 
    { alertInfo.updateDaysSummary(); }
}

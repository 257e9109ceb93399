/*
 * On click, reports through a short toast whether ViewUtils.isGpsEnabled finds GPS enabled,
 * showing "Gps is ON" or "Gps is OFF".
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.Toast;

import com.fenrinia.familysafety.base.ViewUtils;

final class GpsStatusClickListener implements View.OnClickListener 
{
    GpsStatusClickListener (mainActivity activity)
    {
      this.activity = activity;
    }
    final mainActivity activity;
    @Override
    public final void onClick(View v)
    {
      if (ViewUtils.isGpsEnabled(activity.context))
        { Toast.makeText(activity.context, "Gps is ON", Toast.LENGTH_SHORT).show(); }
      else
        { Toast.makeText(activity.context, "Gps is OFF", Toast.LENGTH_SHORT).show(); }
    }
}

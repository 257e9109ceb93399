/*
 * Opens AlertOccurrenceDetail on click and passes the fixed value 1L in the "localOccurrenceId"
 * extra, so the detail screen receives that same id on every click.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

final class OccurrenceDetailClickListener implements View.OnClickListener 
{
    OccurrenceDetailClickListener (mainActivity activity)
    {
      this.activity = activity;
    }
    final mainActivity activity;
    @Override
    public final void onClick(View view)
    {
      Intent myIntent = new Intent(activity.getApplicationContext(), AlertOccurrenceDetail.class);
      // The value is a long literal, so the receiving screen has to read this extra as a long.
      myIntent.putExtra("localOccurrenceId", 1L);
      activity.startActivity(myIntent);
    }
}

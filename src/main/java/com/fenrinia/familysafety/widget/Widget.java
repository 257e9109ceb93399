/*
 * App widget provider that keeps a single static timer across all its updates.
 */
package com.fenrinia.familysafety.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import java.util.Timer;

/**
 * The home-screen widget. Each update (re)starts a timer that refreshes the last sync time and
 * the widget's click actions (WidgetUpdateTask) every minute.
 */
public class Widget extends AppWidgetProvider {

    private static Timer timer;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Cancelling the previous timer leaves only one task running, however many updates arrive.
        if (timer != null) {
            timer.cancel();
        }
        // A daemon timer thread does not keep the process alive.
        timer = new Timer(true);
        // The first run is immediate (delay 0), then one every 60000 ms, which is 60 s; the
        // application context outlives this receiver.
        timer.scheduleAtFixedRate(new WidgetUpdateTask(this, context.getApplicationContext(), appWidgetManager), 0, 60000);
    }
}

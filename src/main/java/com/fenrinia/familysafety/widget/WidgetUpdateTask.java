/*
 * Rebuilds the home-screen widget each time the timer fires. It formats readingsLastSyncTime as
 * the locale date plus hours and minutes, or shows has_no_last_sync when the setting is absent. It
 * then binds the panic area to WidgetDialogPanic and the app area to SplashScreen, and pushes the
 * views to every instance of Widget. The RemoteViews, manager, component and settings are built
 * once in the constructor and reused on every run.
 */
package com.fenrinia.familysafety.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.ui.SplashScreen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

/**
 * Refreshes the widget's last sync time text and its click actions.
 */
final class WidgetUpdateTask extends TimerTask {

    RemoteViews remoteViews;
    AppWidgetManager appWidgetManager;
    ComponentName widgetComponent;
    PreferenceStore settings;
    Context context;
    final Widget widget;

    public WidgetUpdateTask(Widget widget, Context context, AppWidgetManager appWidgetManager) {

        this.widget = widget;
        this.appWidgetManager = appWidgetManager;
        this.context = context;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        widgetComponent = new ComponentName(context, Widget.class);
        settings = SettingsFactory.create(context);
    }

    @Override
    public final void run() {

        // widget text update
        if (settings.get("readingsLastSyncTime") != null) {
            // The setting must parse as an int, which TimeUtils.toMillis turns into milliseconds.
            // A non-numeric or out-of-range value throws NumberFormatException and stops this run
            // before the click actions are bound.
            int lastSyncTime = Integer.parseInt(settings.get("readingsLastSyncTime"));
            Date readingLastSyncTime = new Date(TimeUtils.toMillis(lastSyncTime));
            // "HH" is the zero-padded 24-hour hour, so a sync at 09:05 reads as the date followed
            // by "09h05m".
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH");
            String sHours = timeFormat.format(readingLastSyncTime);
            timeFormat = new SimpleDateFormat("mm");
            String sMinutes = timeFormat.format(readingLastSyncTime);

            java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
            String date = dateFormat.format(readingLastSyncTime);
            String lastUpdate = date + " " + sHours + "h" + sMinutes + "m";
            remoteViews.setTextViewText(R.id.tvWidgetLastUpdate, lastUpdate);
        } else {
            remoteViews.setTextViewText(R.id.tvWidgetLastUpdate, context.getResources().getString(R.string.has_no_last_sync));
        }

        // Register the click actions
        Intent showIntent = new Intent(context, WidgetDialogPanic.class);
        showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PendingIntent matching compares intent data, so the data is set to each intent's own URI
        // form; both PendingIntents share request code 0.
        showIntent.setData(Uri.parse(showIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // FLAG_UPDATE_CURRENT updates an existing matching PendingIntent in place instead of
        // creating a new one.
        PendingIntent piPanic = PendingIntent.getActivity(context, 0, showIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        showIntent = new Intent(context, SplashScreen.class);
        showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        showIntent.setData(Uri.parse(showIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pi = PendingIntent.getActivity(context, 0, showIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.llWidgetBtnPanic, piPanic);
        remoteViews.setOnClickPendingIntent(R.id.llWidgetApp, pi);
        // Pushes the same views to every widget instance of the Widget provider.
        appWidgetManager.updateAppWidget(widgetComponent, remoteViews); // Update the widget
    }
}

package com.fenrinia.familysafety.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.calllog.CallLogManager;
import com.brarinix.fenrinia.api.dataAcquirer.LocationAcquirer;
import com.brarinix.fenrinia.api.eventdao.AlertOccurrenceManager;
import com.brarinix.fenrinia.api.notification.FamilyMessenger;
import com.brarinix.fenrinia.api.readings.ReadingManager;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.sms.SmsManager;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.fenrinia.familysafety.ui.SettingsScreen;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The background sync engine (ZmApplication.syncEngine). While a deviceId is stored it runs a sync
 * cycle every syncInterval seconds (default SettingsScreen's defaultSyncInterval) and takes a
 * location fix every locationAcquireInterval seconds (default 600), on its own timer thread.
 */
public final class SyncEngine {

	private final Context context;
	private int syncInterval = Integer.parseInt(SettingsScreen.defaultSyncInterval);
	private int locationInterval = 600;
	private Timer timer;

	SyncEngine(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Reads the intervals (seconds) from the settings; a missing or bad value keeps the default.
	 */
	public void setup(PreferenceStore settings) {
		syncInterval = seconds(settings.get("syncInterval"), Integer.parseInt(SettingsScreen.defaultSyncInterval));
		locationInterval = seconds(settings.get("locationAcquireInterval"), 600);
	}

	private static int seconds(String value, int fallback) {
		try {
			int s = Integer.parseInt(value.trim());
			return s > 0 ? s : fallback;
		} catch (Exception e) {
			return fallback;
		}
	}

	/**
	 * (Re)starts the timer: the first cycle and fix come one interval from now.
	 */
	public synchronized void start() {
		stop();
		timer = new Timer("SyncEngine", true);
		timer.schedule(new CycleTask(), syncInterval * 1000L, syncInterval * 1000L);
		timer.schedule(new LocationTask(), locationInterval * 1000L, locationInterval * 1000L);
		ZmApplication.running = true;
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		ZmApplication.running = false;
	}

	private boolean signedIn() {
		String deviceId = SettingsFactory.create(context).get("deviceId");
		return deviceId != null && deviceId.length() > 0;
	}

	/**
	 * One sync cycle: the device list (then code 10), the day's readings (then code 9), alerts,
	 * alert occurrences, calls, SMS and messenger messages. A failing step does not stop the others.
	 */
	public void runCycle() {
		if (!signedIn()) {
			return;
		}
		try {
			if (ConfigAccess.getDevicesSync(context).performSync()) {
				ConfigAccess.report(10);
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "devices sync: " + e);
		}
		try {
			Calendar today = Calendar.getInstance();
			ReadingManager.getInstance(context).sync(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
					today.get(Calendar.DAY_OF_MONTH));
			ConfigAccess.report(9);
		} catch (Exception e) {
			Log.e(getClass().getName(), "readings sync: " + e);
		}
		try {
			AlertApiClient.getInstance(context).sync();
		} catch (Exception e) {
			Log.e(getClass().getName(), "alerts sync: " + e);
		}
		try {
			AlertOccurrenceManager.getInstance(context).sync();
		} catch (Exception e) {
			Log.e(getClass().getName(), "occurrences sync: " + e);
		}
		try {
			CallLogManager.getInstance(context).sync();
		} catch (Exception e) {
			Log.e(getClass().getName(), "calls sync: " + e);
		}
		try {
			SmsManager.getInstance(context).sync();
		} catch (Exception e) {
			Log.e(getClass().getName(), "sms sync: " + e);
		}
		try {
			FamilyMessenger.getInstance(context).sync();
		} catch (Exception e) {
			Log.e(getClass().getName(), "messages sync: " + e);
		}
	}

	private final class CycleTask extends TimerTask {
		@Override
		public void run() {
			runCycle();
		}
	}

	/** Location fixes are asked for on the main thread, where the location updates arrive. */
	private final class LocationTask extends TimerTask {
		@Override
		public void run() {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				if (signedIn()) {
					new Handler(Looper.getMainLooper()).post(this);
				}
			} else {
				new LocationAcquirer(context).getLocationNowAsync();
			}
		}
	}
}

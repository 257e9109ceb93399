/*
 * Each instance serves one debug button, chosen by kind. A click starts a new thread whose run
 * calls perform, turns any Exception into text, logs the text and posts a toast to the UI thread
 * through the panel's activity. perform switches on kind and reads the stored device list for
 * every kind.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.calllog.CallLogManager;
import com.brarinix.fenrinia.api.eventdao.AlertOccurrenceManager;
import com.brarinix.fenrinia.api.notification.FamilyMessenger;
import com.brarinix.fenrinia.api.readings.ReadingManager;
import com.brarinix.fenrinia.api.sms.SmsManager;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.fenrinia.familysafety.base.ZmApplication;

import java.util.Calendar;
import java.util.List;

/**
 * One DebugPanel button: lists or syncs its kind of record on a worker thread (syncs reach the
 * server) and then shows what came out in a toast.
 */
final class DebugAction implements View.OnClickListener, Runnable {
	/**
	 * Kinds 1 to 15 are fixed by DebugPanel's constructor; perform matches all but START_ENGINE by
	 * case, and START_ENGINE lands in default.
	 */
	static final int LIST_DEVICES = 1;
	static final int SYNC_DEVICES = 2;
	static final int LIST_READINGS = 3;
	static final int SYNC_READINGS = 4;
	static final int LIST_SMS = 5;
	static final int SYNC_SMS = 6;
	static final int LIST_CALLS = 7;
	static final int SYNC_CALLS = 8;
	static final int LIST_ALERTS = 9;
	static final int SYNC_ALERTS = 10;
	static final int LIST_OCCURRENCES = 11;
	static final int SYNC_OCCURRENCES = 12;
	static final int SYNC_MESSAGES = 13;
	static final int SYNC_ALL = 14;
	static final int START_ENGINE = 15;

	final DebugPanel panel;
	final int kind;

	DebugAction(final DebugPanel panel, final int kind) {
		this.panel = panel;
		this.kind = kind;
	}

	@Override
	public final void onClick(final View v) {
		// A new thread starts on every click, so taps in quick succession run side by side.
		new Thread(this).start();
	}

	@Override
	public final void run() {
		String result;
		try {
			result = perform(panel.context);
		} catch (Exception e) {
			// Any Exception from perform becomes the shown text, so a failed sync shows as a
			// toast, not a crash.
			result = "failed: " + e;
		}
		Log.d("devtrace", result);
		final String text = result;
		// Toasts must be made on a thread with a Looper, so the text goes back to the UI thread.
		panel.activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(panel.context, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	private String perform(Context context) {
		// Loaded before the switch for every kind, so a failure here fails every button.
		List devices = ApiHandleFactory.getDataCache(context).getAll();
		Calendar today = Calendar.getInstance();
		switch (kind) {
			case LIST_DEVICES:
				StringBuilder names = new StringBuilder(devices.size() + " devices");
				for (Object device : devices) {
					names.append("\n").append(((DeviceConfig) device).getDeviceId()).append(" ").append(((DeviceConfig) device).getName());
				}
				return names.toString();
			case SYNC_DEVICES:
				return "devices synced: " + ConfigAccess.getDevicesSync(context).performSync();
			case LIST_READINGS:
				return ReadingManager.getInstance(context).getCount() + " readings";
			case SYNC_READINGS:
				// Calendar months count from 0, so January (0) is sent as month 1.
				return "readings synced: " + ReadingManager.getInstance(context).sync(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
			case LIST_SMS:
			case LIST_CALLS:
				// The two list kinds share this loop: it adds up each device's row count and
				// closes each cursor. With 3 conversations on one device and 4 on another, the
				// toast reads "7 SMS conversations".
				int count = 0;
				for (Object device : devices) {
					String deviceId = ((DeviceConfig) device).getDeviceId();
					Cursor rows = kind == LIST_SMS ? SmsManager.getInstance(context).getConversations(deviceId) : CallLogManager.getInstance(context).getCalls(deviceId);
					count += rows.getCount();
					rows.close();
				}
				return count + (kind == LIST_SMS ? " SMS conversations" : " calls");
			case SYNC_SMS:
				return "SMS synced: " + SmsManager.getInstance(context).sync();
			case SYNC_CALLS:
				return "calls synced: " + CallLogManager.getInstance(context).sync();
			case LIST_ALERTS:
				return AlertApiClient.getInstance(context).findAll().size() + " alerts";
			case SYNC_ALERTS:
				AlertApiClient.getInstance(context).sync();
				return "alerts synced";
			case LIST_OCCURRENCES:
				Cursor occurrences = AlertOccurrenceManager.getInstance(context).getOccurrences();
				int occurrenceCount = occurrences.getCount();
				occurrences.close();
				return occurrenceCount + " alert occurrences";
			case SYNC_OCCURRENCES:
				AlertOccurrenceManager.getInstance(context).sync();
				return "alert occurrences synced";
			case SYNC_MESSAGES:
				return "messages synced: " + FamilyMessenger.getInstance(context).sync();
			case SYNC_ALL:
				ZmApplication.syncEngine.runCycle();
				return "sync cycle done";
			// Reached by START_ENGINE and by any kind not listed above.
			default:
				ZmApplication.syncEngine.start();
				return "sync engine started";
		}
	}
}

/*
 * Wraps a TestFamily for the alert screen tests, keeping the dispatcher the application had
 * already installed, and dates the account's creation and trial length. Static helpers build an
 * ActionBarSherlock menu item, send a touch down and up pair to a view, and find a device's avatar
 * in a DevicesList. serverAlerts filters the account's alerts on the server by type.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.actionbarsherlock.view.MenuItem;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.brarinix.fenrinia.api.sync.TestFamily;
import com.fenrinia.familyGlobal.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
/**
 * The test family signed in on this phone, with the app's own dispatcher kept, and waits for the
 * screens' background syncs.
 */
final class AlertsFamily {
	final TestFamily family;

	AlertsFamily(Context context) throws Exception {
		// TestFamily replaces the static dispatcher with its recording handler, so the app's
		// handler is saved first and put back after sign-in.
		Handler appDispatcher = ConfigAccess.dispatcher;
		family = new TestFamily(context);
		ConfigAccess.dispatcher = appDispatcher;
		// Epoch seconds minus 86400 puts the account's creation exactly one day back.
		SettingsFactory.create(context).set("accountCTime", "" + (System.currentTimeMillis() / 1000 - 86400));
		SettingsFactory.create(context).set("accountTrialDays", "7");
	}

	/** A menu item as ActionBarSherlock hands it to the screens. */
	static MenuItem item(Context context, int id) {
		// Only the id matters to the screens; group, order and title are zero or empty.
		return new ActionMenuItem(context, 0, id, 0, 0, "");
	}

	/** A finger tap at (x, y) pixels of the view. */
	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event follows the down at the same time and point, with no move between them.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The avatar of the device in the list. */
	static DeviceAvatar avatar(DevicesList list, String deviceId) {
		LinearLayout avatars = (LinearLayout) list.findViewById(R.id.llDevices);
		for (int i = 0; i < avatars.getChildCount(); i++) {
			DeviceAvatar avatar = (DeviceAvatar) avatars.getChildAt(i);
			// Every child of llDevices is cast to DeviceAvatar, and null is returned when no
			// avatar has the id.
			if (avatar.getDevice().getDeviceId().equals(deviceId)) {
				return avatar;
			}
		}
		return null;
	}

	/** The alerts stored on the server with this type. */
	List<JSONObject> serverAlerts(String type) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject alert : family.server.accountOf(TestFamily.EMAIL).alerts.values()) {
			// Alerts without a type field never match the requested type.
			if (type.equals(alert.optString("type"))) {
				found.add(alert);
			}
		}
		return found;
	}
}

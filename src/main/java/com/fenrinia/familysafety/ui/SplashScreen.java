/*
 * Launcher activity that only routes and never shows a layout. It sets up the account session,
 * then checks in order: whether a device id is missing, whether the stored device config has a
 * non-empty usePasswordHash, and finally the localization flag. It starts one activity and
 * finishes.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familysafety.base.AccountSession;

/**
 * The launcher: opens the sign-in/sign-up choice when this device is not signed in, the password
 * screen when the device has an app password, else the map (or the messenger when localization is
 * off), and finishes.
 */
public class SplashScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Constructed with the application context before the static AccountSession checks below;
		// the instance is not kept.
		new AccountSession(getApplicationContext());
		Intent next;
		if (AccountSession.isDeviceIdMissing()) {
			next = new Intent(this, SelectSignScreen.class);
		} else {
			String deviceId = SettingsFactory.create(this).get("deviceId");
			DeviceConfig device = ApiHandleFactory.getDataCache(this).getByDevice(deviceId);
			// A missing device or an empty hash skips the password screen.
			if (device != null && !TextUtils.isEmpty(device.getCfgProperty("usePasswordHash"))) {
				next = new Intent(this, PasswordScreen.class);
			} else {
				next = new Intent(this, AccountSession.isLocalizationEnabled() ? Main.class : FamilyMessengerScreen.class);
				// CLEAR_TASK with NEW_TASK removes any earlier activities of the task; the sign-in
				// and password routes do not clear the task.
				next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}
		startActivity(next);
		// Finishing removes the splash from the back stack on every route.
		finish();
	}
}

/*
 * Activity that edits one speed alert. onCreate first runs loadAlert, which loads the stored alert
 * or builds a default and fills deviceIds. It then sets up the speedometer from the alert's speed
 * and a selectable devices list from deviceIds. On save, saveAlert writes the dial's speed and the
 * selected devices into the alert, inserts it through the AlertDao and starts
 * SpeedAlertSyncRunnable on a new thread, and the screen finishes.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.alertdao.AlertDao;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AppConstants;
import com.fenrinia.familysafety.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the speed limit of the "overSpeed" alert on the speedometer and the devices it covers. The
 * alert keeps the limit in metres per second; the dial shows km/h or mph.
 */
public class SpeedAlertScreen extends SherlockActivity {

	Context context;
	AlertDao alertStore;
	Alert speedAlert;
	ZmSpeedometer speedometer;
	DevicesList devicesList;
	/**
	 * Device ids to preselect, filled as strings by loadAlert.
	 */
	private List deviceIds = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speed_alert_screen);
		context = this;

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ic_l_speed_3);
		actionBar.setTitle(R.string.speed_alert_default_title);

		alertStore = AlertApiClient.getInstance(context);
		// Must run before the speedometer setup, which reads speedAlert's speed.
		loadAlert();

		speedometer = (ZmSpeedometer) findViewById(R.id.zmSpeedometer);
		speedometer.setParentLayout((RelativeLayout) findViewById(R.id.rlSpeedAlertMain));
		speedometer.initViews();
		speedometer.useBlueBackground();
		speedometer.useBlueNeedle();
		// Unit system 1 selects dial unit 0; every other value selects unit 1.
		speedometer.setUnit(ViewUtils.getUnitSystem() == 1 ? 0 : 1);
		// The dial takes km/h (unit 0) or mph (unit 1).
		float perSecond = speedAlert.getSpeed();
		// Example: the default 16 m/s shows as 16 × 3.6 = 57.6 km/h, or 16 × 2.237 ≈ 35.8 mph.
		speedometer.updateSpeed(ZmSpeedometer.unitMode == 0 ? perSecond * 3.6f : perSecond * 2.237f);

		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 makes a greyscale filter, which the list applies to devices that are not
		// selected.
		matrix.setSaturation(0);
		devicesList = (DevicesList) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.devices_list, null);
		devicesList.initialize(context);
		devicesList.setAddButtonVisible(false);
		devicesList.resetFilter();
		devicesList.setUnselectedStyle(new ColorMatrixColorFilter(matrix), 100);
		devicesList.enableSelectionMode();
		devicesList.populateDevices();
		// The same ids are passed as both selected and checked, so the list opens with the alert's
		// devices marked.
		devicesList.setSelectedDevices(deviceIds);
		devicesList.setCheckedDevices(deviceIds);
		devicesList.refreshAvatarStates();
		((RelativeLayout) findViewById(R.id.rlDevicesList)).addView(devicesList);
	}

	/**
	 * The first stored speed alert, or the default one: 16 m/s, every day, all day, all devices.
	 */
	private void loadAlert() {
		List stored = alertStore.findMatchingDetailed(AppConstants.speedCommands);
		// Only the first matching stored alert is edited here.
		if (stored != null && !stored.isEmpty()) {
			speedAlert = (Alert) stored.get(0);
			List ids = speedAlert.getDevices();
			for (int i = 0; ids != null && i < ids.size(); i++) {
				// Ids are kept in their toString form; a null device list leaves deviceIds empty.
				deviceIds.add(ids.get(i).toString());
			}
			return;
		}
		speedAlert = new Alert();
		// Id "0" together with status "n" is the combination that saveAlert keeps as "n"; any
		// other id makes it "e".
		speedAlert.setAlertId("0");
		speedAlert.setStatus("n");
		speedAlert.setCategory("overSpeed");
		speedAlert.setAlertType("overSpeed");
		speedAlert.setTitle(getString(R.string.speed_alert_default_title));
		speedAlert.setSpeed(16.0f);
		speedAlert.setStartTime("00h00");
		speedAlert.setEndTime("23h59");
		JSONObject days = new JSONObject();
		try {
			for (String day : new String[] {"sun", "mon", "tue", "wed", "thu", "fri", "sat"}) {
				days.put(day, "1");
			}
		} catch (JSONException e) {
			Log.e(getClass().getName(), "loadAlert() ERROR: " + e.getMessage());
		}
		speedAlert.setDays(days);
		for (DeviceConfig device : (List<DeviceConfig>) ApiHandleFactory.getInstance(context).getAll()) {
			deviceIds.add(device.getDeviceId());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.speed_alert, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == null) {
			return true;
		}
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.menu_alert_save:
			// At least one device is required; otherwise a prompt shows and the screen stays open.
			if (devicesList.getSelectedDevices().isEmpty()) {
				devicesList.showSelectDeviceAlert();
				return true;
			}
			saveAlert();
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Stores the limit and the devices ("n" while the alert is not on the server, else "e") and
	 * uploads it on a new thread.
	 */
	final void saveAlert() {
		// Speed is read from the speedometer in metres per second, the same unit that onCreate
		// converts from.
		speedAlert.setSpeed(speedometer.getSpeedMetersPerSecond());
		JSONArray devices = new JSONArray();
		for (Object id : devicesList.getSelectedDevices()) {
			devices.put(id.toString());
		}
		speedAlert.setDevices(devices);
		String status = speedAlert.getStatus();
		// Example: status "q" with id "0" becomes "n", while status "n" with id "42" becomes "e",
		// as does any status other than n or q.
		if ((status.equalsIgnoreCase("n") || status.equalsIgnoreCase("q")) && speedAlert.getAlertId().equals("0")) {
			speedAlert.setStatus("n");
		} else {
			speedAlert.setStatus("e");
		}
		// insert returns the stored id, which is written back onto the alert.
		speedAlert.setId(alertStore.insert(speedAlert));
		// The upload runs off the UI thread, and onOptionsItemSelected finishes the screen right
		// after this returns.
		new Thread(new SpeedAlertSyncRunnable(this)).start();
	}
}

/*
 * Setup screen that offers a speed alert and a proximity alert built around the device's current
 * position. onCreate prepares both Alert objects. onResume and ProximityCheckListener tick the
 * proximity box when a fix no older than five minutes exists, and LocationUpdateListener finishes
 * the job when the screen has to wait for a fresh fix. FinishClickListener later passes each
 * ticked alert to saveAlert, which fills in the fixed schedule and this device's id before
 * inserting it into alertStore.
 */
package com.fenrinia.familysafety.ui.install;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.alertdao.AlertDao;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertsSetup extends Activity
{
	Context context;
	private View.OnClickListener finishListener;
	
	/**
	 * FinishClickListener compares these type codes by reference. deviceType only ever holds one
	 * of these two objects, so the == test there holds.
	 */
	static final Integer TYPE_MAIN = Integer.valueOf(2);
	static final Integer TYPE_MESSENGER = Integer.valueOf(3);
	
	/**
	 * Static, so every instance of this screen shares it; it is separate from the field of the
	 * same name in DeviceSetup.
	 */
	static Integer deviceType = TYPE_MAIN;
	
	private DataCache sessionManager;

	private DeviceConfig userSettings;
	private Button finishButton;

	Alert proximityAlert;
	Alert speedAlert;
	
	private TextView speedAlertView;
	TextView proximityAddressView;
	
	CheckBox proximityCheckBox;
	CheckBox speedCheckBox;
	
	AlertDao alertStore;
	
	LocationManager locationManager;
	/**
	 * Age limit for a cached fix: 5 * 60 = 300 seconds, which findRecentLocation turns into 300000
	 * ms.
	 */
	private int lastLocationMaxAgeSeconds = 5 * 60;
	LocationUpdateListener locationListener;
	ProgressDialog progressDialog;
	
	/**
	 * Created with the field initializers, so it exists before onCreate attaches it to the
	 * proximity box.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = new ProximityCheckListener(this);
	protected AlertDialog alertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		
		locationListener = new LocationUpdateListener(this);
		progressDialog = null;
		
		// Initialize Location Manager
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.install_setup_alerts);
		
		finishListener = new FinishClickListener(this);
		
		sessionManager = ApiHandleFactory.getInstance(context);
		userSettings = sessionManager.getCurrent();
		
		finishButton = (Button) findViewById(R.id.btnFinish);
		
		finishButton.setOnClickListener(finishListener);
		
		proximityCheckBox = (CheckBox) findViewById(R.id.proximityCheckBox);
		proximityCheckBox.setOnCheckedChangeListener(checkedListener);
		
		speedCheckBox = (CheckBox) findViewById(R.id.speedCheckBox);
		proximityAddressView = (TextView) findViewById(R.id.tvProximityAlertAddress);
		
		speedAlertView = (TextView) findViewById(R.id.tvSpeedAlert);
		
		alertStore = AlertApiClient.getInstance(context);
		
		// Shows the same value of 16 that the speed alert is given below.
		speedAlertView.setText(ViewUtils.formatSpeed(16));
		
		// The first existing overSpeed alert is reused and marked "e". With none found, a new one
		// gets the category and the default title. Either way its speed becomes 16.
		final List<Alert> fetchedSpeed = alertStore.findMatching(new String[] {"overSpeed"});
    	if (fetchedSpeed == null || fetchedSpeed.isEmpty()) {
    		speedAlert = new Alert();
    		speedAlert.setCategory("overSpeed");
    		speedAlert.setTitle(getResources().getString(R.string.speed_alert_default_title));
    	} else {
    		speedAlert = fetchedSpeed.get(0);
    		speedAlert.setStatus("e");
    	}
		speedAlert.setSpeed(16.0f);
		
		// The proximity alert is always a new object with a 300 threshold; its points and title
		// are filled in once a location is known.
		proximityAlert = new Alert();
		proximityAlert.setCategory("getCloseAway");
		proximityAlert.setTitle(getResources().getString(R.string.proximity_first_alert_default_title));
		proximityAlert.setDistanceThreshold(300.0f);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Ticking the box fires ProximityCheckListener only when the state actually changes. This
		// branch sets the address itself, so the view is right even when the box was already
		// ticked and no change event fires.
		Location recentLocation = findRecentLocation();
		if (recentLocation == null) {
			proximityCheckBox.setChecked(false);
			proximityAddressView.setVisibility(View.GONE);
		} else {
			proximityCheckBox.setChecked(true);
			String address = ViewUtils.getAddressText(context, findRecentLocation());
			if (TextUtils.isEmpty(address)) {
				proximityAddressView.setVisibility(View.GONE);
			} else {
				proximityAddressView.setText(address);
				proximityAlert.setTitle(address);
				proximityAddressView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * With no recent fix the box is unticked, which runs ProximityCheckListener's unticked branch
	 * and hides the address. Otherwise the alert gets a one-point array such as
	 * [{"lat":48.1,"lon":11.5}].
	 */
	final void addCurrentLocationToAlert()
	{
		JSONObject devicePoint = buildLocationJson();
		if (devicePoint == null) {
			proximityCheckBox.setChecked(false);
		} else {
			JSONArray points = new JSONArray();
			points.put(devicePoint);
			proximityAlert.setPoints(points);
		}
	}
	
	/**
	 * Completes an alert and inserts it; a null alert is ignored. It stamps the creation time in
	 * seconds and version 0. An alert that already has an alertId is marked "e"; a new one is
	 * marked "n" and given alertId "0". The schedule is fixed to every day from 00h00 to 23h59.
	 */
	final void saveAlert(Alert newAlert)
	{
		if (newAlert == null) return;

		Calendar cal = Calendar.getInstance();
		newAlert.setCreationTime("" + TimeUtils.toSeconds(cal));
		
		newAlert.setVersion(0);

		if (newAlert.getAlertId() != null) {
			newAlert.setStatus("e");
		} else {
			newAlert.setStatus("n");
			newAlert.setAlertId("0");
		}
		
		newAlert.setDays(buildDaysWeekJson());
		newAlert.setStartTime("00h00");
		newAlert.setEndTime("23h59");
		
		// The current device id is added once: with no devices and device id "7", the stored array
		// becomes ["7"], and a 7 already in the list is not added again. parseInt throws
		// NumberFormatException when the id is not numeric, and the alert is then not inserted.
		List<Integer> devices = newAlert.getDevices();
		if (devices == null) {
			devices = new ArrayList<Integer>();			
		}
		final Integer deviceId = Integer.valueOf(Integer.parseInt(userSettings.getDeviceId()));
		if (!devices.contains(deviceId)){
			devices.add(deviceId);			
		}

		JSONArray jsonDevices = new JSONArray();
		for (Integer d : devices) {
			jsonDevices.put(d + "");
		}
		newAlert.setDevices(jsonDevices);
		
		alertStore.insert(newAlert);
	}
	
	/**
	 * Builds {"sun":"1",...,"sat":"1"}, marking all seven days active. A JSONException is only
	 * logged, and the object is returned as far as it was filled.
	 */
	private JSONObject buildDaysWeekJson()
	{
		JSONObject jsonDaysWeek = new JSONObject();
		try {
			jsonDaysWeek.put("sun", "1");
			jsonDaysWeek.put("mon", "1");
			jsonDaysWeek.put("tue", "1");
			jsonDaysWeek.put("wed", "1");
			jsonDaysWeek.put("thu", "1");
			jsonDaysWeek.put("fri", "1");
			jsonDaysWeek.put("sat", "1");
		} catch (JSONException e) {
			Log.e(getClass().getName(), "getDaysWeek() ERROR: " + e.getMessage());
		}
		return jsonDaysWeek;
	}	

	/**
	 * Returns the newest last-known fix among enabled providers that is at most five minutes old,
	 * or null. Example: a GPS fix 60 s old and a network fix 10 s old give the network fix; a fix
	 * 6 minutes old is ignored.
	 */
	final Location findRecentLocation()
	{
		long minTime = System.currentTimeMillis() - lastLocationMaxAgeSeconds * 1000L;
		Location result = null;
		for (String providerName: locationManager.getAllProviders()) {
			if (!locationManager.isProviderEnabled(providerName)) continue;
			Location lastLocation = locationManager.getLastKnownLocation(providerName);
			if (lastLocation != null && lastLocation.getTime() >= minTime) {
				if (result == null) {
					result = lastLocation;
				} else {
					// Keeps whichever of the two fixes has the later timestamp.
					if (lastLocation.getTime() < result.getTime()) lastLocation = result;
					result = lastLocation;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns {"lat":..,"lon":..} for the recent fix. It returns null when there is no recent fix,
	 * or when JSONObject rejects a value, which it does for NaN and infinite doubles.
	 */
	private JSONObject buildLocationJson()
	{
		JSONObject loc = null;
		Location lastLoc = findRecentLocation();
		if (lastLoc != null) {
			loc = new JSONObject();
			try {
				loc.put("lat", lastLoc.getLatitude());
				loc.put("lon", lastLoc.getLongitude());
			} catch (JSONException e) {
				Log.e(getClass().getName(), "getCurrentPoint(): ERROR: " + e.getMessage());
				loc = null;
			}
		}
		return loc;
	}
	
}

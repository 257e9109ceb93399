package com.brarinix.fenrinia.api.dataAcquirer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.DaoFactory;
import com.brarinix.fenrinia.api.storage.DeviceStatus;
import com.brarinix.fenrinia.api.storage.ReadingDao;
import com.brarinix.fenrinia.api.sync.ConfigAccess;

/**
 * Takes one location fix of this phone and stores it as an unsent reading (status "n"), which the
 * next readings sync uploads. Reports 56 when the fix is stored, 57 when no location provider is on
 * and 58 when no fix can come in time.
 */
public final class LocationAcquirer implements LocationListener, Runnable {

	/** How long to wait for a fix. */
	static long timeoutMs = 60000;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationManager manager;

	public LocationAcquirer(Context context) {
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public void getLocationNowAsync() {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String provider = null;
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		}
		if (provider == null) {
			ConfigAccess.report(57);
			return;
		}
		try {
			manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
		} catch (SecurityException e) {
			// Without the location permission no fix can come.
			Log.e(getClass().getName(), "no location permission: " + e.getMessage());
			ConfigAccess.report(58);
			return;
		}
		handler.postDelayed(this, timeoutMs);
	}

	/** The timeout: no fix came. */
	@Override
	public void run() {
		manager.removeUpdates(this);
		ConfigAccess.report(58);
	}

	@Override
	public void onLocationChanged(Location location) {
		handler.removeCallbacks(this);
		manager.removeUpdates(this);
		DeviceStatus reading = new DeviceStatus();
		reading.setForeignId(SettingsFactory.create(context).get("deviceId"));
		reading.setTimestamp((int) (System.currentTimeMillis() / 1000L));
		reading.setStatus("n");
		reading.setLatitude(location.getLatitude());
		reading.setLongitude(location.getLongitude());
		reading.setSpeed(location.getSpeed());
		reading.setAccuracy(location.getAccuracy());
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null) {
			int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			reading.setBattery(scale <= 0 ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100f / scale);
			int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			reading.setBatteryState(plugged == 0 ? "discharging" : plugged == BatteryManager.BATTERY_PLUGGED_USB ? "usbCharging" : "charging");
		}
		// One reading per device and second, as the server keeps them (two requests can share a fix).
		ReadingDao dao = DaoFactory.createReadingDao(context);
		dao.deleteByDeviceAndTime(reading.getForeignId(), reading.getTimestamp());
		dao.saveReading(reading);
		ConfigAccess.report(56);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}

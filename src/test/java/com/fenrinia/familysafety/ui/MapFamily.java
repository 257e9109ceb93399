package com.fenrinia.familysafety.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.sync.TestFamily;

import java.util.Calendar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Mum's phone signed in to the server stand-in (through the app's own dispatcher), the family's
 * devices downloaded, location allowed and GPS on; the children's readings of today on the server.
 */
public final class MapFamily {
	public static final double ANNA_LAT = 48.85, ANNA_LON = 2.35, BEN_LAT = 41.9, BEN_LON = 12.5;
	public final Application app = RuntimeEnvironment.getApplication();
	public final TestFamily family;
	public final PreferenceStore settings;
	public final ShadowLocationManager gps;

	public MapFamily() throws Exception {
		family = new TestFamily(app, true);
		settings = SettingsFactory.create(app);
		settings.set("accountCTime", "" + family.server.accountOf(TestFamily.EMAIL).cTime);
		family.signIn(app);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		int start = dayStart(0);
		family.server.addReading(TestFamily.EMAIL, family.kidA, start + 60, ANNA_LAT, ANNA_LON);
		family.server.addReading(TestFamily.EMAIL, family.kidB, start + 120, BEN_LAT, BEN_LON);
	}

	/** 00:00 of today plus the given days, in unix seconds. */
	public static int dayStart(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return (int) (day.getTimeInMillis() / 1000);
	}

	/** This phone's GPS gives a fix. */
	public void fix(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		gps.simulateLocation(location);
	}

	public void stop() {
		family.server.stop();
	}
}

/*
 * Robolectric tests of LocationAcquirer with a shadowed LocationManager. setUp grants fine
 * location and enables GPS. Each test then switches providers off or feeds fixes through
 * simulateLocation, idles the main looper, and checks the reported codes and the number of stored
 * readings.
 */
package com.brarinix.fenrinia.api.dataAcquirer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brarinix.fenrinia.api.storage.DaoFactory;
import com.brarinix.fenrinia.api.sync.TestFamily;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationAcquirerTest {

	private Application app;
	private TestFamily family;
	private ShadowLocationManager gps;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		family = new TestFamily(app);
		// The grant lets location requests through under Robolectric.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@After
	public void tearDown() {
		family.server.stop();
	}

	/**
	 * Builds a GPS fix at the given coordinates, stamped with the current wall-clock time.
	 */
	private static Location fix(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Test
	public void withEveryProviderOffNothingIsAskedAndStoppedIsReported() {
		// With both providers off, the test expects the acquirer to report code 57 alone and to
		// store no reading.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		new LocationAcquirer(app).getLocationNowAsync();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList(57), family.codes);
		assertEquals(0, DaoFactory.createReadingDao(app).count());
	}

	@Test
	public void noFixInTimeReportsTheTimeoutAndALateFixIsIgnored() {
		new LocationAcquirer(app).getLocationNowAsync();
		// Moves the main looper clock past the acquirer's timeout, timeoutMs plus a 1000 ms
		// margin, so its timeout callback fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocationAcquirer.timeoutMs + 1000));
		// This fix arrives after the timeout; the assertions require it to be dropped, with 58 as
		// the only code and no stored reading.
		gps.simulateLocation(fix(1, 2));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList(58), family.codes);
		assertEquals(0, DaoFactory.createReadingDao(app).count());
	}
}

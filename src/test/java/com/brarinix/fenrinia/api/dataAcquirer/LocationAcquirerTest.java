package com.brarinix.fenrinia.api.dataAcquirer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brarinix.fenrinia.api.readings.ReadingManager;
import com.brarinix.fenrinia.api.storage.DaoFactory;
import com.brarinix.fenrinia.api.storage.DeviceStatus;
import com.brarinix.fenrinia.api.sync.TestFamily;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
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
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@After
	public void tearDown() {
		family.server.stop();
	}

	private static Location fix(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Test
	public void aFixIsStoredUnsentAndTheSyncUploadsIt() throws Exception {
		new LocationAcquirer(app).getLocationNowAsync();
		gps.simulateLocation(fix(52.52, 13.405));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(family.codes.contains(56));
		List unsent = DaoFactory.createReadingDao(app).findUnsent();
		assertEquals(1, unsent.size());
		assertEquals(52.52, ((DeviceStatus) unsent.get(0)).getLatitude(), 1e-6);

		Calendar today = Calendar.getInstance();
		assertTrue(ReadingManager.getInstance(app).sync(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH)));
		assertTrue(DaoFactory.createReadingDao(app).findUnsent().isEmpty());
		List<JSONObject> onServer = family.server.accountOf(TestFamily.EMAIL).readings;
		assertEquals(1, onServer.size());
		assertEquals(family.me, onServer.get(0).getString("deviceId"));
		assertEquals(13.405, onServer.get(0).getJSONObject("jsonData").getJSONObject("pos").getDouble("lon"), 1e-6);
	}

	@Test
	public void withEveryProviderOffNothingIsAskedAndStoppedIsReported() {
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		new LocationAcquirer(app).getLocationNowAsync();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList(57), family.codes);
		assertEquals(0, DaoFactory.createReadingDao(app).count2());
	}

	@Test
	public void noFixInTimeReportsTheTimeoutAndALateFixIsIgnored() {
		new LocationAcquirer(app).getLocationNowAsync();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocationAcquirer.timeoutMs + 1000));
		gps.simulateLocation(fix(1, 2));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList(58), family.codes);
		assertEquals(0, DaoFactory.createReadingDao(app).count2());
	}
}

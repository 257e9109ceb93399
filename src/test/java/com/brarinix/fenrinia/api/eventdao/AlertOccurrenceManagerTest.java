/*
 * Robolectric test of AlertOccurrenceManager sync against the server of TestFamily. It first saves
 * and syncs one alert so that the alert has its synced id, then adds two occurrences of that alert
 * from two kids' devices. It then syncs occurrences twice and checks that only two rows are
 * stored, that each sync reports 37, and that the newest occurrence keeps its start reading.
 */
package com.brarinix.fenrinia.api.eventdao;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.storage.AlertOccurrence;
import com.brarinix.fenrinia.api.storage.DeviceStatus;
import com.brarinix.fenrinia.api.sync.TestFamily;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertOccurrenceManagerTest {

	private Application app;
	private TestFamily family;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		family = new TestFamily(app);
	}

	@After
	public void tearDown() {
		family.server.stop();
	}

	@Test
	public void syncStoresEachOccurrenceOnceAndReports37() throws Exception {
		Alert school = new Alert();
		school.setAlertId("0");
		school.setStatus("n");
		school.setCategory("alertInOut");
		AlertApiClient.getInstance(app).save(school);
		AlertApiClient.getInstance(app).sync();
		// Reads the id the alert carries after the sync, so the occurrences reference that id
		// rather than "0".
		String alertId = AlertApiClient.getInstance(app).findAll().get(0).getAlertId();
		// Unix seconds; for example, with now = 1000 the occurrences are at 940 and 970, so kidB's
		// occurrence is the newer one.
		int now = (int) (System.currentTimeMillis() / 1000);
		family.server.addOccurrence(TestFamily.EMAIL, new JSONObject().put("alertId", alertId).put("deviceId", family.kidA)
				.put("timestamp", now - 60).put("data", new JSONObject().put("startTime", now - 60)));
		family.server.addOccurrence(TestFamily.EMAIL, new JSONObject().put("alertId", alertId).put("deviceId", family.kidB)
				.put("timestamp", now - 30).put("data", new JSONObject().put("startTime", now - 30).put("startReading",
						new JSONObject().put("signal", 75).put("battery", 40).put("batteryState", "charging"))));
		// Drains the work the alert sync posted; clearing the codes afterwards leaves only those
		// reported by the occurrence syncs.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		family.codes.clear();
		EventDao occurrences = AlertOccurrenceManager.getInstance(app);

		// Two syncs in a row: the second must not duplicate rows, so the count below stays at 2.
		occurrences.sync();
		occurrences.sync();
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList(37, 37), family.codes);
		Cursor all = occurrences.getOccurrences();
		assertEquals(2, all.getCount());
		// fromCursor reads the cursor's current first row, which the test expects to be kidB's
		// newer occurrence, so the rows come back newest first.
		AlertOccurrence newest = occurrences.fromCursor(all);
		assertEquals(family.kidB, newest.getDeviceId());
		// A start reading without a position keeps its signal and battery.
		DeviceStatus start = newest.getStartReading();
		assertEquals(75, start.getSignal(), 0);
		assertEquals(40, start.getBattery(), 0);
		assertEquals("charging", start.getBatteryState());
		// Closing the cursor releases its database resources.
		all.close();
	}
}

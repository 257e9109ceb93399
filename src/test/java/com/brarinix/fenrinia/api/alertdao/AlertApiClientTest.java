/*
 * Robolectric tests for AlertApiClient against the in-process server of TestFamily. Each test gets
 * a fresh family in setUp and stops its server in tearDown. The sync helper starts a sync and then
 * idles the main looper, so posted results and reported codes are in place before the assertions.
 */
package com.brarinix.fenrinia.api.alertdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.sync.TestFamily;

import java.util.Arrays;
import java.util.List;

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
public class AlertApiClientTest {

	private Application app;
	private TestFamily family;
	private AlertApiClient alerts;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		family = new TestFamily(app);
		alerts = AlertApiClient.getInstance(app);
	}

	@After
	public void tearDown() {
		family.server.stop();
	}

	/**
	 * Builds a local alert with id "0" and status "n"; the failed-sync test expects that status to
	 * stay "n" when the upload fails.
	 */
	static Alert newAlert(String category, String title) {
		Alert alert = new Alert();
		alert.setAlertId("0");
		alert.setStatus("n");
		alert.setCategory(category);
		alert.setTitle(title);
		return alert;
	}

	private void sync() {
		alerts.sync();
		// Idling the main looper runs everything the sync posted there, including its code
		// reports.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void syncStoresTheFamilysAlertsAndDropsThoseDeletedElsewhere() throws Exception {
		// A server-side alert of type overSpeed whose title sits under data.info; the test expects
		// that title to appear on the stored Alert.
		JSONObject stored = new JSONObject().put("alertId", "77").put("status", "a").put("type", "overSpeed").put("revision", 1)
				.put("data", new JSONObject().put("info", new JSONObject().put("title", "Speed")));
		// Placed straight into the server's account store, as if another device had created it.
		family.server.accountOf(TestFamily.EMAIL).alerts.put("77", stored);
		sync();

		List speed = alerts.findMatchingDetailed(new String[] {"overSpeed"});
		assertEquals(1, speed.size());
		assertEquals("Speed", ((Alert) speed.get(0)).getTitle());

		// Once the server's list is cleared, syncing again must remove the local copy as well.
		family.server.accountOf(TestFamily.EMAIL).alerts.clear();
		sync();
		assertTrue(alerts.findAll().isEmpty());
	}

	@Test
	public void aFailedSyncKeepsTheChangesAndStillReportsTheEnd() {
		alerts.save(newAlert("smsWords", "Words"));
		// Stopping the server before the sync makes the upload fail.
		family.server.stop();
		sync();

		// The unsent change keeps status "n".
		assertEquals("n", alerts.findAll().get(0).getStatus());
		// A failed sync stores no last sync time.
		assertNull(SettingsFactory.create(app).get("alertsLastSyncTime"));
		// The failed run still reports exactly code 33 and then code 34, in that order.
		assertEquals(Arrays.asList(33, 34), family.codes);
	}
}

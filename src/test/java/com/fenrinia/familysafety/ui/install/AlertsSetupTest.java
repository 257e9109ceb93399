/*
 * Tests the finish step of AlertsSetup. The location manager is fed two recent fixes, the speed
 * alert is ticked next to the proximity alert that is on by default, and Finish is clicked. That
 * must open Main and store both alerts locally and on the server. The proximity alert is centred
 * on the newer fix with a 300 threshold, and the speed alert has a limit of 16.
 */
package com.fenrinia.familysafety.ui.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.widget.CheckBox;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.brarinix.fenrinia.api.sync.TestFamily;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.ui.Main;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertsSetupTest {

	private Application app;
	private TestFamily family;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// TestFamily replaces ConfigAccess.dispatcher when built; saving and restoring it keeps
		// the dispatcher that was in place before.
		Handler appDispatcher = ConfigAccess.dispatcher;
		family = new TestFamily(app);
		ConfigAccess.dispatcher = appDispatcher;
	}

	@After
	public void tearDown() {
		family.server.stop();
	}

	/**
	 * Returns the first server alert of the given type, or null when there is none.
	 */
	private JSONObject serverAlert(String type) {
		for (JSONObject alert : family.server.accountOf(TestFamily.EMAIL).alerts.values()) {
			if (type.equals(alert.optString("type"))) {
				return alert;
			}
		}
		return null;
	}

	/**
	 * Joins each local alert's status; two alerts that both reach status "a" read "aa".
	 */
	private String localStatuses() {
		StringBuilder statuses = new StringBuilder();
		for (Alert alert : AlertApiClient.getInstance(app).findAll()) {
			statuses.append(alert.getStatus());
		}
		return statuses.toString();
	}

	@Test
	public void finishStoresTheProximityAlertAroundTheLatestFixAndTheSpeedAlertThenOpensTheMap() throws Exception {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// A 20-second-old GPS fix and a 3-minute-old network fix: the newer one is the centre.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// The GPS fix sits at 38.7116, −9.137, and the network fix at 38.75 and 3 minutes old, so
		// the proximity centre can be told apart by its latitude.
		fix.setLatitude(38.7116);
		fix.setLongitude(-9.137);
		fix.setTime(System.currentTimeMillis() - 20000);
		Location older = new Location(LocationManager.NETWORK_PROVIDER);
		older.setLatitude(38.75);
		older.setTime(System.currentTimeMillis() - 180000);
		// Both providers must be on for their last fixes to be available.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).simulateLocation(fix);
		shadowOf(locations).simulateLocation(older);

		AlertsSetup setup = Robolectric.buildActivity(AlertsSetup.class).setup().get();
		// The proximity alert starts ticked; only the speed alert has to be switched on.
		assertTrue(((CheckBox) setup.findViewById(R.id.proximityCheckBox)).isChecked());
		((CheckBox) setup.findViewById(R.id.speedCheckBox)).setChecked(true);
		setup.findViewById(R.id.btnFinish).performClick();

		assertEquals(Main.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
		// Both alerts are saved in the background, so the test waits until both local statuses
		// read "a".
		TestFamily.waitFor(() -> "aa".equals(localStatuses()));
		JSONObject proximity = serverAlert("getCloseAway").getJSONObject("data");
		// The proximity point is the newer GPS fix, at 38.7116 to within 1e-6.
		assertEquals(38.7116, proximity.getJSONArray("points").getJSONObject(0).getDouble("lat"), 1e-6);
		assertEquals("300.0", proximity.getJSONObject("parameters").getString("distanceThreshold"));
		// The speed alert is sent with a limit of "16.0", and the proximity alert with a distance
		// threshold of "300.0".
		assertEquals("16.0", serverAlert("overSpeed").getJSONObject("data").getJSONObject("parameters").getString("speed"));
	}
}

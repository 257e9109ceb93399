/*
 * Checks the alerts dashboard with a family from AlertsFamily. On the first visit it shows a
 * progress dialog while it downloads the server's alerts, then reflects a stored overSpeed alert
 * in its switches, speed text, trial countdown and upgrade button. With a sync time already
 * stored, each switch tap saves and uploads its own alert type, and a second tap removes it from
 * both the server and the local store.
 */
package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.sync.TestFamily;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertsDashboardTest {

	private Application app;
	private AlertsFamily family;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		family = new AlertsFamily(app);
	}

	@After
	public void tearDown() {
		family.family.server.stop();
	}

	private static boolean isOn(View zmSwitch) {
		// A switch view counts as on when its ivSwitchOn child is visible.
		return zmSwitch.findViewById(R.id.ivSwitchOn).getVisibility() == View.VISIBLE;
	}

	@Test
	public void firstVisitDownloadsTheAlertsAndShowsTheSpeedLimit() throws Exception {
		JSONObject data = new JSONObject().put("info", new JSONObject().put("title", "Speed"))
				.put("parameters", new JSONObject().put("speed", "25.0"));
		// Alert 90, with status a, type overSpeed and speed 25.0, exists only on the server, so
		// the dashboard can show it only after downloading it.
		family.family.server.accountOf(TestFamily.EMAIL).alerts.put("90",
				new JSONObject().put("alertId", "90").put("status", "a").put("type", "overSpeed").put("revision", 1).put("data", data));

		final AlertsDashboard dashboard = Robolectric.buildActivity(AlertsDashboard.class).setup().get();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// The progress dialog closing marks the end of the download.
		TestFamily.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		assertTrue(isOn(dashboard.findViewById(R.id.tbtnSpeedAlerts)));
		assertFalse(isOn(dashboard.findViewById(R.id.tbtnSmsMonitor)));
		assertEquals(ViewUtils.formatSpeed(25), ((TextView) dashboard.findViewById(R.id.tvSpeedDescription)).getText());
		// AlertsFamily dated the account one day back with 7 trial days, so just under six days
		// remain and the text normally starts with 5d; the pattern also accepts 6d for the case
		// where no whole second has passed.
		assertTrue(((TextView) dashboard.findViewById(R.id.tvCountDown)).getText().toString().matches("[56]d \\d+h \\d+m \\d+s"));
		dashboard.findViewById(R.id.btnUpgrade).performClick();
		assertTrue(shadowOf(dashboard).getNextStartedActivity() != null);
	}

	@Test
	public void eachSwitchStoresAndUploadsItsOwnAlert() throws Exception {
		// Unlike the first-visit test, a last alerts sync time is already stored here.
		SettingsFactory.create(app).set("alertsLastSyncTime", "1");
		AlertsDashboard dashboard = Robolectric.buildActivity(AlertsDashboard.class).setup().get();

		// A tap at (1, 1) inside the speed switch turns it on; the upload carries speed 16.0 and
		// all three family devices.
		AlertsFamily.tap(dashboard.findViewById(R.id.tbtnSpeedAlerts), 1, 1);
		TestFamily.waitFor(() -> family.serverAlerts("overSpeed").size() == 1);
		assertTrue(family.serverAlerts("smsWords").isEmpty());
		JSONObject speed = family.serverAlerts("overSpeed").get(0).getJSONObject("data");
		assertEquals("16.0", speed.getJSONObject("parameters").getString("speed"));
		assertEquals(3, speed.getJSONArray("devices").length());

		AlertsFamily.tap(dashboard.findViewById(R.id.tbtnSmsMonitor), 1, 1);
		TestFamily.waitFor(() -> family.serverAlerts("smsWords").size() == 1);

		// A second tap turns the speed alert off and removes it from the server and from the local
		// store.
		AlertsFamily.tap(dashboard.findViewById(R.id.tbtnSpeedAlerts), 1, 1);
		TestFamily.waitFor(() -> family.serverAlerts("overSpeed").isEmpty());
		assertTrue(AlertApiClient.getInstance(app).findMatchingDetailed(new String[] {"overSpeed"}).isEmpty());
	}
}

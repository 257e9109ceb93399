/*
 * Tests SettingsScreen against a TestFamily account. Edits to the device name, phone line, user
 * type and sync interval are stored, shown in summaries and uploaded to the device's config on the
 * server. Leaving the screen restarts the sync engine, which the test sees through
 * ZmApplication.running. Further tests check that out-of-range intervals fall back to their
 * defaults, that the upgrade entry appears only for free accounts, and that the licences entry
 * opens a screen containing the Apache License.
 */
package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.brarinix.fenrinia.api.sync.TestFamily;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.ui.payment.PaymentPopup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen under the app's own Application, so that leaving it restarts the sync engine.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private Application app;
	private TestFamily family;
	private PreferenceStore settings;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		family = new TestFamily(app);
		settings = SettingsFactory.create(app);
		// The UID summary is expected to show exactly this value.
		settings.set("deviceUID", "UID0000001");
	}

	@After
	public void tearDown() {
		// Cleared so a dispatcher left by this test's TestFamily does not carry into the next
		// test.
		ConfigAccess.dispatcher = null;
		family.server.stop();
	}

	private static Preference change(SettingsScreen screen, String key, Object value) {
		Preference pref = screen.findPreference(key);
		pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value);
		return pref;
	}

	private static String summary(SettingsScreen screen, String key) {
		// Summaries may carry surrounding spaces, so they are trimmed before comparison.
		return screen.findPreference(key).getSummary().toString().trim();
	}

	@Test
	public void editedDeviceFieldsAreStoredAndSyncedAndTheEngineRestartedOnLeaving() throws Exception {
		ActivityController<SettingsScreen> controller = Robolectric.buildActivity(SettingsScreen.class).setup();
		SettingsScreen screen = controller.get();
		// Each change goes through the preference's listener, as a user edit would.
		change(screen, "deviceName", "Mum's phone");
		change(screen, "phoneLineNumber", "+351911111111");
		change(screen, "deviceUserType", "teen");
		change(screen, "syncInterval", "30");
		// The stored code "teen" is shown as "Teenager".
		assertEquals("Teenager", summary(screen, "deviceUserType"));
		assertEquals("30 minutes", summary(screen, "syncInterval"));
		assertEquals("UID0000001", summary(screen, "UID"));

		// The engine is first seen running, then the flag is reset, so the later wait proves a
		// restart caused by leaving the screen.
		TestFamily.waitFor(() -> ZmApplication.running);
		ZmApplication.running = false;
		// Pausing and stopping counts as leaving; that triggers the upload of the edits and the
		// restart.
		controller.pause().stop();

		JSONObject config = family.server.accountOf(TestFamily.EMAIL).devices.get(family.me).config;
		// Waiting for the restart also gives the upload time to reach the server before the config
		// fields are read.
		TestFamily.waitFor(() -> ZmApplication.running);
		assertEquals("Mum's phone", config.getString("deviceName"));
		assertEquals("+351911111111", config.getJSONObject("cfg").getString("phoneLineNumber"));
		assertEquals("teen", config.getJSONObject("cfg").getString("deviceUserType"));
		// The interval is picked in minutes and stored in seconds: 30 × 60 = 1800.
		assertEquals("1800", settings.get("syncInterval"));
	}

	@Test
	public void intervalsOutsideTheirRangesStoreTheDefaultsWhichLieInside() {
		SettingsScreen screen = Robolectric.buildActivity(SettingsScreen.class).setup().get();
		// With nothing stored, the sync interval shows its default of 10 minutes.
		assertEquals("10 minutes", summary(screen, "syncInterval"));

		// 5 minutes is outside the allowed range, so the 600-second default is stored instead.
		change(screen, "syncInterval", "5");
		assertEquals("600", settings.get("syncInterval"));
		// 3 minutes is accepted and stored as 180 seconds.
		change(screen, "readingInterval", "3");
		assertEquals("180", settings.get("locationAcquireInterval"));
		// 11 minutes is rejected, so the reading interval falls back to 600 seconds and its
		// summary shows 10 minutes.
		change(screen, "readingInterval", "11");
		assertEquals("600", settings.get("locationAcquireInterval"));
		assertEquals("10 minutes", summary(screen, "readingInterval"));
	}

	@Test
	public void onlyAFreeAccountGetsTheUpgradeEntryWhichOpensThePaymentDialog() {
		settings.set("isFreeAccount", "no");
		// The flag is read when the screen is built, so each case uses a freshly built screen.
		assertNull(Robolectric.buildActivity(SettingsScreen.class).setup().get().findPreference("upgrade"));

		settings.set("isFreeAccount", "yes");
		SettingsScreen screen = Robolectric.buildActivity(SettingsScreen.class).setup().get();
		Preference upgrade = screen.findPreference("upgrade");
		upgrade.getOnPreferenceClickListener().onPreferenceClick(upgrade);
		assertTrue(ShadowDialog.getLatestDialog() instanceof PaymentPopup);
	}

	@Test
	public void theLicencesEntryOpensTheLicencesScreen() {
		SettingsScreen screen = Robolectric.buildActivity(SettingsScreen.class).setup().get();
		Preference licences = screen.findPreference("openSourcesLicenses");
		licences.getOnPreferenceClickListener().onPreferenceClick(licences);

		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(OpenSourceLicensesScreen.class.getName(), started.getComponent().getClassName());
		OpenSourceLicensesScreen shown = Robolectric.buildActivity(OpenSourceLicensesScreen.class, started).setup().get();
		// The licences screen's content view holds a group whose first child is the TextView with
		// the licence text.
		View content = ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
		TextView text = (TextView) ((ViewGroup) content).getChildAt(0);
		assertNotNull(text);
		assertTrue(text.getText().toString().contains("Apache License"));
	}
}

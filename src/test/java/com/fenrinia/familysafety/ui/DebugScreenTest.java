package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.sync.TestFamily;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ZmApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FamilyServer;

/**
 * The debug screen's buttons, for a signed-in phone on the family server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {

	private FamilyServer server;
	private PreferenceStore settings;
	private mainActivity screen;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		server = TestFamily.startServer(app);
		settings = SettingsFactory.create(app);
		Settings.System.putString(app.getContentResolver(), "android_id", "debug-phone");
		assertEquals(1, new AccountSession(app).registerNewUser("ann@example.com", "secret1"));
		screen = Robolectric.buildActivity(mainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		if (ZmApplication.syncEngine != null) {
			ZmApplication.syncEngine.stop();
		}
		server.stop();
	}

	@Test
	public void eachListAndSyncButtonShowsItsResult() throws Exception {
		assertEquals("1 devices", click("List Devices").split("\n")[0]);
		assertEquals("devices synced: true", click("Sync Devices"));
		assertEquals("readings synced: true", click("Sync Readings"));
		String[] others = { "List Readings", "List SMS", "Sync SMS", "List Calls", "Sync Calls", "List Alerts", "Sync Alerts",
				"List Alert Occurs", "Sync Alert Occurs", "Sync notifications", "Sync Contacts", "Sync Events" };
		for (String label : others) {
			String result = click(label);
			assertFalse(label + ": " + result, result.startsWith("failed"));
		}
	}

	@Test
	public void theScreenButtonsOpenTheirScreens() {
		String[][] routes = { { "PayPal", "payment.PaymentWebInstructions" }, { "Payment Conf.", "payment.ThanksScreen" },
				{ "Renew", "payment.Renew" }, { "Go to alert details", "AlertOccurrenceDetail" }, { "Device Setup", "install.DeviceSetup" } };
		for (String[] route : routes) {
			button(route[0]).performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals("com.fenrinia.familysafety.ui." + route[1], next.getComponent().getClassName());
		}
		button("Go to alert details").performClick();
		assertEquals(1L, shadowOf(screen).getNextStartedActivity().getLongExtra("localOccurrenceId", 0));
	}

	@Test
	public void theDeviceButtonsDoTheirJobs() throws Exception {
		assertTrue(click("Check GPS").startsWith("Gps is O"));
		button("Get Location Walk ").performClick();
		assertEquals("zmAccelWalk.log", settings.get("locationDebugFile"));
		assertEquals("testes e mais testes", click("Get Location Shake "));
		assertEquals("zmAccelShake.log", settings.get("locationDebugFile"));
		button("Move above btn").performClick();
		button("Move above btn").performClick();
		assertEquals(100, screen.scale, 0);
	}

	private Button button(String label) {
		ViewGroup list = (ViewGroup) screen.findViewById(R.id.debugBtnList);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i) instanceof Button && label.equals(((Button) list.getChildAt(i)).getText().toString())) {
				return (Button) list.getChildAt(i);
			}
		}
		throw new AssertionError("no button " + label);
	}

	/**
	 * Clicks the button and returns the toast that follows (list and sync buttons work on a
	 * worker thread and post it to the main looper).
	 */
	private String click(String label) throws Exception {
		int shown = ShadowToast.shownToastCount();
		button(label).performClick();
		TestFamily.waitFor(() -> ShadowToast.shownToastCount() != shown);
		return ShadowToast.getTextOfLatestToast();
	}
}

/*
 * Drives the DeviceSetup activity under Robolectric against a fresh MapFamily, which setUp builds
 * and tearDown stops. open builds the activity and adds the setupAlerts extra only when it is
 * false. next clicks Next and waits for a started activity, keeping it in started. The tests cover
 * the name check, saving the name to the server's device config, the next screen with and without
 * the alerts step, and the device-admin request for uninstall protection.
 */
package com.fenrinia.familysafety.ui.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.brarinix.fenrinia.api.sync.TestFamily;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ZmDeviceAdminReceiver;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.MapFamily;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSetupTest {

	private MapFamily f;
	/**
	 * Holds the intent that next saw start; tests read started[0] only after next has returned.
	 */
	private final Intent[] started = new Intent[1];

	@Before
	public void setUp() throws Exception {
		f = new MapFamily();
	}

	@After
	public void tearDown() {
		f.stop();
	}

	private DeviceSetup open(boolean setupAlerts) {
		Intent intent = new Intent(f.app, DeviceSetup.class);
		if (!setupAlerts) {
			intent.putExtra("setupAlerts", false);
		}
		return Robolectric.buildActivity(DeviceSetup.class, intent).setup().get();
	}

	private void next(DeviceSetup setup) throws Exception {
		setup.findViewById(R.id.btnNext).performClick();
		// getNextStartedActivity removes the intent it returns, so the assignment keeps the first
		// non-null one; the start is polled for because saving the name may finish after the
		// click.
		TestFamily.waitFor(() -> (started[0] = shadowOf(f.app).getNextStartedActivity()) != null);
	}

	@Test
	public void nextSavesThePhonesNameOnTheServerAndOpensTheMap() throws Exception {
		DeviceSetup setup = open(false);
		EditText name = (EditText) setup.findViewById(R.id.etChildName);
		assertEquals("Mum", name.getText().toString());

		name.setText("");
		// Clearing the name shows the error and disables Next at once, with no click needed.
		assertEquals(View.VISIBLE, setup.findViewById(R.id.tvPhoneNameError).getVisibility());
		assertFalse(setup.findViewById(R.id.btnNext).isEnabled());

		name.setText("Mummy");
		assertTrue(setup.findViewById(R.id.btnNext).isEnabled());
		next(setup);

		assertEquals(Main.class.getName(), started[0].getComponent().getClassName());
		assertTrue(setup.isFinishing());
		// The server's copy of this device's config, found by the account email and the device id
		// me, must hold the typed name under deviceName.
		assertEquals("Mummy", f.family.server.accountOf(TestFamily.EMAIL).devices.get(f.family.me).config.getString("deviceName"));

		// Later device syncs report the same code; the setup step is not run again.
		ConfigAccess.getDevicesSync(f.app).performSync();
		// Runs what the sync posted to the main looper, so a setup screen it opened would be
		// recorded as a started activity.
		shadowOf(Looper.getMainLooper()).idle();
		// Null means the sync started nothing, so the setup step is not shown again.
		assertNull(shadowOf(f.app).getNextStartedActivity());
	}

	@Test
	public void afterSignUpTheAlertsStepFollows() throws Exception {
		next(open(true));
		assertEquals(AlertsSetup.class.getName(), started[0].getComponent().getClassName());
	}

	@Test
	public void uninstallProtectionAsksToMakeTheAppADeviceAdmin() {
		DeviceSetup setup = open(false);
		// Discards any start recorded while the activity opened.
		shadowOf(f.app).getNextStartedActivity();

		((CheckBox) setup.findViewById(R.id.proximityCheckBox)).performClick();

		Intent ask = shadowOf(setup).getNextStartedActivityForResult().intent;
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
		assertEquals(new ComponentName(f.app, ZmDeviceAdminReceiver.class),
				ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertEquals("yes", f.settings.get("uiUninstallProtectionEnabled"));
	}
}

package com.brarinix.fenrinia.api.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The wipe command for a child's phone, through the server stand-in (the callback goes through its screen
 * in MonitoringScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceCommandTest {

	private Application app;
	private TestFamily family;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		family = new TestFamily(app);
	}

	@After
	public void tearDown() {
		ConfigAccess.dispatcher = null;
		family.server.stop();
	}

	@Test
	public void aWipeCarriesTheCheckedCategoriesAndAnUnknownPhoneFails() throws Exception {
		DeviceCommandSync wipe = new DeviceCommandSync(app, 1);
		wipe.setTargetDeviceId(family.kidA);
		wipe.setCategory("sms", true);
		wipe.setCategory("videos", true);
		wipe.setCategory("sms", false);
		assertTrue(wipe.performSync());
		wipe.setTargetDeviceId("no-such-phone");
		assertFalse(wipe.performSync());

		JSONObject command = family.server.accountOf(TestFamily.EMAIL).commands.get(0);
		assertEquals(1, command.getInt("type"));
		assertEquals(family.kidA, command.getString("targetDeviceId"));
		assertEquals("[\"videos\"]", command.getJSONArray("categories").toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(49, 50), family.codes);
	}
}

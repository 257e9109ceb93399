/*
 * Checks that CallLogManager.sync fails cleanly when the family server has been stopped. The sync
 * must return false, leave the stored calls sync time unchanged and post exactly one code to the
 * recording dispatcher that TestFamily installed.
 */
package com.brarinix.fenrinia.api.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brarinix.fenrinia.api.calllog.CallLogManager;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.brarinix.fenrinia.api.sync.TestFamily;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A failed download of the children's calls (the history screens' syncs are in
 * MonitoringScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneEventSyncTest {

	private Application app;
	private TestFamily family;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		family = new TestFamily(app);
	}

	@After
	public void tearDown() {
		// TestFamily put a handler into this static field that appends to its own code list;
		// clearing it keeps later tests from posting into this test's list.
		ConfigAccess.dispatcher = null;
		family.server.stop();
	}

	@Test
	public void aFailedCallSyncKeepsTheLastTimeAndReportsTheFailure() throws Exception {
		SettingsFactory.create(app).set("callsLastSyncTime", "1");
		// Stopping the server before the sync makes every request fail.
		family.server.stop();

		assertFalse(CallLogManager.getInstance(app).sync());
		assertEquals("1", SettingsFactory.create(app).get("callsLastSyncTime"));
		// The failure code is posted to the main looper, so it reaches family.codes only once the
		// looper runs the queued message.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(14), family.codes);
	}
}

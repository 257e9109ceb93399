package com.brarinix.fenrinia.api.readings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.DeviceStatus;
import com.brarinix.fenrinia.api.sync.TestFamily;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadingManagerTest {

	/** 2024-03-05 00:00 UTC */
	private static final int DAY = 1709596800;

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
	public void syncStoresTheFamilysReadingsOfThatDayOnly() throws Exception {
		family.server.addReading(TestFamily.EMAIL, family.kidA, DAY + 3600, 48.85, 2.35);
		family.server.addReading(TestFamily.EMAIL, family.kidB, DAY + 7200, 41.9, 12.5);
		family.server.addReading(TestFamily.EMAIL, family.kidA, DAY - 3600, 1, 1);
		ReadingManager readings = ReadingManager.getInstance(app);

		assertTrue(readings.sync(2024, 3, 5));

		List day = readings.getReadings(DAY, DAY + 86400);
		assertEquals(2, day.size());
		assertEquals(2, readings.getCount());
		DeviceStatus b = readings.getLastReading(family.kidB);
		assertEquals(DAY + 7200, b.getTimestamp());
		assertEquals(12.5, b.getLocation().getLongitude(), 1e-6);
		assertNull(readings.getLastReading(family.me));
		assertNotNull(SettingsFactory.create(app).get("readingsLastSyncTime"));
	}

	@Test
	public void aRefusedRequestFailsTheSync() throws Exception {
		family.server.addReading(TestFamily.EMAIL, family.kidA, DAY + 3600, 48.85, 2.35);
		SettingsFactory.create(app).set("deviceKey", "not-this-phone's");
		assertFalse(ReadingManager.getInstance(app).sync(2024, 3, 5));
		assertEquals(0, ReadingManager.getInstance(app).getCount());
	}
}

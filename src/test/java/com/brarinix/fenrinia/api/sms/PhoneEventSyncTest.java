package com.brarinix.fenrinia.api.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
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
 * The calls and SMS of the children's phones, downloaded from the server stand-in into the
 * monitoring table.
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
		ConfigAccess.dispatcher = null;
		family.server.stop();
	}

	@Test
	public void smsSyncKeepsEachChildsConversationsApartAndFetchesOnlyNewOnes() throws Exception {
		family.event(family.kidA, "sms", 1000, "+15550001", "incoming", "hi Anna");
		family.event(family.kidA, "sms", 1010, "+15550001", "outcoming", "hi");
		family.event(family.kidA, "sms", 1020, "+15550002", "incoming", "other friend");
		family.event(family.kidA, "call", 1030, "+15550001", "incoming", null);
		family.event(family.kidB, "sms", 1040, "+15550003", "incoming", "hi Ben");
		SmsManager sms = SmsManager.getInstance(app);

		assertTrue(sms.sync());
		family.event(family.kidA, "sms", 1050, "+15550001", "incoming", "again");
		assertTrue(sms.sync());

		Cursor groups = sms.getConversations(family.kidA);
		assertEquals(2, groups.getCount());
		groups.moveToFirst();
		assertEquals("again", sms.fromCursor(groups).getMessage3());
		groups.close();
		Cursor talk = sms.getConversation(family.kidA, "+15550001");
		assertEquals(3, talk.getCount());
		talk.moveToFirst();
		PhoneEvent first = sms.fromCursor(talk);
		assertEquals("hi Anna", first.getMessage3());
		assertEquals(1000, first.getEventTime());
		talk.close();
		assertNotNull(SettingsFactory.create(app).get("smsLastSyncTime"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(9, 9), family.codes);
	}

	@Test
	public void callSyncStoresCallsOnlyAndAFailedSyncKeepsTheLastTime() throws Exception {
		family.event(family.kidB, "call", 2000, "+15550009", "outcoming", null);
		family.event(family.kidB, "sms", 2010, "+15550009", "incoming", "text");
		CallLogManager calls = CallLogManager.getInstance(app);

		assertTrue(calls.sync());
		Cursor list = calls.getCalls(family.kidB);
		assertEquals(1, list.getCount());
		list.moveToFirst();
		assertEquals(65, calls.fromCursor(list).getDuration());
		list.close();
		String lastSync = SettingsFactory.create(app).get("callsLastSyncTime");
		assertNotNull(lastSync);

		family.server.stop();
		assertFalse(calls.sync());
		assertFalse(SmsManager.getInstance(app).sync());
		assertEquals(lastSync, SettingsFactory.create(app).get("callsLastSyncTime"));
		assertNull(SettingsFactory.create(app).get("smsLastSyncTime"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(13, 14, 10), family.codes);
	}
}

package com.brarinix.fenrinia.api.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.brarinix.fenrinia.api.storage.PushMessage;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.brarinix.fenrinia.api.sync.TestFamily;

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
 * The family messenger's sync against the server stand-in: queued messages go up, the family's
 * come down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessengerSyncTest {

	private Application app;
	private TestFamily family;
	private NotificationStore store;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		family = new TestFamily(app);
		store = NotificationStoreFactory.create(app);
	}

	@After
	public void tearDown() {
		ConfigAccess.dispatcher = null;
		family.server.stop();
	}

	private PushMessage queue(String text) {
		PushMessage message = new PushMessage();
		message.setMessage(text);
		message.setContext(app);
		store.addMessage(message);
		return message;
	}

	@Test
	public void aQueuedMessageIsSentAndTheFamilysMessagesArrive() throws Exception {
		family.message(family.kidA, 1000, "home at six");
		queue("ok, see you");

		assertTrue(NotificationManager2.getInstance(app).sync());
		assertTrue(NotificationManager2.getInstance(app).sync());

		JSONObject sent = family.server.accountOf(TestFamily.EMAIL).messages.get(1);
		assertEquals("ok, see you", sent.getString("message"));
		assertEquals(family.me, sent.getString("deviceId"));
		Cursor all = store.queryMessages();
		assertEquals(2, all.getCount());
		all.moveToFirst();
		PushMessage first = store.fromCursor(all);
		assertEquals("home at six", first.getMessage2());
		assertEquals("Anna", first.getSenderDevice(app).getName3());
		all.moveToNext();
		assertEquals(family.me, store.fromCursor(all).getSenderId());
		assertEquals("s", store.fromCursor(all).getStatus());
		all.close();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(29, 31, 30), family.codes);
	}

	@Test
	public void aMessageThatCannotBeSentStaysQueuedForTheNextSync() throws Exception {
		family.server.stop();
		queue("are you there?");

		assertFalse(NotificationManager2.getInstance(app).sync());

		Cursor all = store.queryMessages();
		all.moveToFirst();
		assertEquals("n", store.fromCursor(all).getStatus());
		all.close();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(32), family.codes);
	}
}

/*
 * Checks the panic screen: a countdown dialog that, unless it is cancelled, texts the panic
 * contacts and posts the message to the family's server. setUp resets the database, reports
 * telephony so a text can be sent, clears the last text recorded by Robolectric's SmsManager
 * shadow, and resets the static panicActive flag, which would otherwise carry over from an earlier
 * test. Only tests that sign in build a TestFamily; tearDown stops its server and clears
 * ConfigAccess.dispatcher.
 */
package com.fenrinia.familysafety.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;

import com.brarinix.fenrinia.api.readings.ReadingManager;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.Db;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.brarinix.fenrinia.api.sync.TestFamily;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.ui.FakeContacts;
import com.fenrinia.familysafety.ui.SplashScreen;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetDialogPanicTest {

	private Application app;
	private PreferenceStore settings;
	private TestFamily family;
	private ShadowSmsManager sms;

	@Before
	public void setUp() {
		Db.reset();
		app = RuntimeEnvironment.getApplication();
		settings = SettingsFactory.create(app);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		sms = shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams();
		WidgetDialogPanic.panicActive = false;
	}

	@After
	public void tearDown() {
		ConfigAccess.dispatcher = null;
		if (family != null) {
			family.server.stop();
		}
	}

	/** Signed in, with one panic contact whose mobile is +351911000001. */
	private void signInWithAContact() throws Exception {
		family = new TestFamily(app);
		long ann = FakeContacts.install().add("Ann", "+351911000001", 2);
		// Stored as a bracketed id list, as "[5]" for one contact with id 5.
		settings.set("panicContactsId", "[" + ann + "]");
		settings.set("uiPanicMessage", "Help me");
		// A countdown of 3; the first test idles 5 seconds, which is past it.
		settings.set("uiPanicCancelTimeout", "3");
	}

	@Test
	public void afterTheCountdownThePanicGoesToTheFamilyAndByTextWithTheLastLocation() throws Exception {
		signInWithAContact();
		settings.set("panicIncludeLocation", "true");
		// Puts a reading with this latitude and longitude on the server; the sync below brings it
		// down so the panic has a last location.
		family.server.addReading(TestFamily.EMAIL, family.me, 1700000000, 38.7223, -9.1393);
		ReadingManager.getInstance(app).sync(2023, 11, 14);

		WidgetDialogPanic panic = Robolectric.buildActivity(WidgetDialogPanic.class).setup().get();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Advances the looper clock 5 seconds, past the 3-second countdown, so the panic is sent
		// without any click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		assertEquals("+351911000001", sms.getLastSentTextMessageParams().getDestinationAddress());
		// The location is added to the text as a maps link, with latitude and longitude joined by
		// a colon.
		assertEquals("Help me My location: https://maps.google.com/maps?q=38.7223:-9.1393",
				sms.getLastSentTextMessageParams().getText());
		List<JSONObject> messages = family.server.accountOf(TestFamily.EMAIL).messages;
		// The server's copy holds only the message, without the location part.
		assertEquals("Help me", messages.get(messages.size() - 1).getString("message"));
		assertEquals(family.me, messages.get(messages.size() - 1).getString("deviceId"));
		assertTrue(panic.isFinishing());
		assertFalse(WidgetDialogPanic.panicActive);
	}

	@Test
	public void cancellingTheCountdownSendsNothing() throws Exception {
		signInWithAContact();
		WidgetDialogPanic panic = Robolectric.buildActivity(WidgetDialogPanic.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnPanicCancel).performClick();
		// Idles 15 seconds, far past the countdown, to show that no delayed send is left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

		assertNull(sms.getLastSentTextMessageParams());
		// The family's message list on the server stays empty.
		assertEquals(0, family.server.accountOf(TestFamily.EMAIL).messages.size());
		assertTrue(panic.isFinishing());
		assertFalse(WidgetDialogPanic.panicActive);
	}

	@Test
	public void withoutContactsItsDialogShowsAndEndsThePanicScreen() throws Exception {
		// A family with no panic contacts set, so a no-contact dialog shows in place of the
		// countdown.
		family = new TestFamily(app);
		WidgetDialogPanic panic = Robolectric.buildActivity(WidgetDialogPanic.class).setup().get();
		Dialog noContact = ShadowDialog.getLatestDialog();
		noContact.findViewById(R.id.btnOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(noContact.isShowing());
		assertTrue(panic.isFinishing());
		assertFalse(WidgetDialogPanic.panicActive);
	}

	@Test
	public void notSignedInOpensTheLauncher() {
		// With no TestFamily there is no account, so the screen starts SplashScreen and closes.
		WidgetDialogPanic panic = Robolectric.buildActivity(WidgetDialogPanic.class).setup().get();
		assertEquals(SplashScreen.class.getName(), shadowOf(panic).getNextStartedActivity().getComponent().getClassName());
		assertTrue(panic.isFinishing());
	}
}

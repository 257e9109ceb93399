/*
 * Runs under the manifest application, so ZmApplication's start installs its MessageDispatcher and
 * starts the sync engine before each test. The tests check that a sync cycle fetches a signed-up
 * family's devices, that GCMIntentService turns pushed commands into dialog, web page and
 * notification screens, and that a new push registration id reaches the server's record of this
 * phone. ServerFixture creates the server and stops it together with the engine after each test.
 */
package com.fenrinia.familysafety.base;

import static com.brarinix.fenrinia.api.sync.TestFamily.waitFor;
import static com.fenrinia.familysafety.base.ServerFixture.className;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.fenrinia.familyGlobal.GCMIntentService;
import com.fenrinia.familysafety.ui.WebViewActivity;
import com.fenrinia.familysafety.ui.ZmDialogActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Application's start (dispatcher and sync engine) and the push service.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	private ServerFixture fx;

	@Before
	public void setUp() throws Exception {
		fx = new ServerFixture();
	}

	@After
	public void tearDown() throws Exception {
		fx.stop();
	}

	@Test
	public void theAppStartsItsDispatcherAndASyncEngineThatFetchesTheFamily() throws Exception {
		assertTrue(ConfigAccess.dispatcher instanceof MessageDispatcher);
		// The engine may not be ready when the test begins, so the test waits for both the static
		// engine and the running flag.
		waitFor(() -> ZmApplication.syncEngine != null && ZmApplication.running);

		fx.signUp("ann@example.com");
		// The sign-up adds this phone, and one more device makes the two devices the count below
		// expects after the cycle.
		fx.server.addDevice("ann@example.com", "imei-kid", "Kid");
		// A one-element array lets the callback lambda count resets; a positive count tells the
		// test the cycle has reached the view reset.
		final int[] resets = new int[1];
		((ZmApplication) fx.app).setResetViewCallback(() -> resets[0]++);
		ZmApplication.syncEngine.runCycle();
		waitFor(() -> resets[0] > 0);
		assertEquals(2, ApiHandleFactory.getInstance(fx.app).getAll().size());
	}

	private void deliver(String command, String title, String message, String url) {
		Intent intent = new Intent().putExtra("command", command).putExtra("title", title)
				.putExtra("message", message).putExtra("url", url);
		// onMessage is called directly on a freshly created service rather than through a start
		// command.
		Robolectric.buildService(GCMIntentService.class).create().get().onMessage(fx.app, intent);
	}

	private Intent push(String command, String title, String message, String url) throws Exception {
		deliver(command, title, message, url);
		return fx.nextStarted();
	}

	@Test
	public void pushedDialogsAndPagesOpenTheirScreens() throws Exception {
		// Each push starts one activity; nextStarted waits for it and removes it from the queue.
		Intent dialog = push("device-dialog", "Hello", "Come home", null);
		assertEquals(ZmDialogActivity.class.getName(), className(dialog));
		Robolectric.buildActivity(ZmDialogActivity.class, dialog).setup();
		assertEquals("Come home", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A second dialog push checks that its message and title, not the first ones, appear in
		// the latest dialog.
		Intent second = push("device-dialog", "Again", "Dinner is ready", null);
		Robolectric.buildActivity(ZmDialogActivity.class, second).setup();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Dinner is ready", shadowOf(shown).getMessage().toString());
		assertEquals("Again", shadowOf(shown).getTitle().toString());

		// A web page push has no title or message; only its url extra is forwarded.
		Intent page = push("device-webview", null, null, "http://127.0.0.1/page");
		assertEquals(WebViewActivity.class.getName(), className(page));
		assertEquals("http://127.0.0.1/page", page.getStringExtra("url"));
	}

	@Test
	public void aPushedWebNotificationOpensItsPageWhenTapped() throws Exception {
		deliver("device-notification", "News", "Read this", "http://127.0.0.1/news");
		shadowOf(Looper.getMainLooper()).idle();

		// Both web notifications in this test are read under id 1, so the second lookup finds the
		// one that replaced the first.
		Notification shown = shadowOf((NotificationManager) fx.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Read this", shadowOf(shown).getContentText().toString());
		// Sending the content intent acts as the user's tap on the notification.
		shown.contentIntent.send();
		Intent page = fx.nextStarted();
		assertEquals(WebViewActivity.class.getName(), className(page));
		assertEquals("http://127.0.0.1/news", page.getStringExtra("url"));

		// The replacement notification must carry its own url, as the check below shows.
		deliver("device-notification", "More", "And this", "http://127.0.0.1/more");
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((NotificationManager) fx.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1).contentIntent.send();
		assertEquals("http://127.0.0.1/more", fx.nextStarted().getStringExtra("url"));
	}

	@Test
	public void aNewPushRegistrationIsPostedWithTheOwnDevice() throws Exception {
		fx.signUp("ann@example.com");
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1");
		// startCommand hands the registration intent to the service the way the system starts it.
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		// waitFor rechecks this config until its c2dmId field holds the new registration id.
		final JSONObject config = fx.server.accountOf("ann@example.com").devices.get(fx.settings.get("deviceId")).config;
		waitFor(() -> "reg-1".equals(config.optString("c2dmId")));
	}
}

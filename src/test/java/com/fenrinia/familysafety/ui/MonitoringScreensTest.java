package com.fenrinia.familysafety.ui;

import static com.brarinix.fenrinia.api.sync.TestFamily.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinix.fenrinia.api.notification.FamilyMessenger;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.Db;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.brarinix.fenrinia.api.sync.TestFamily;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.notification.DeviceMessageAction;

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
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The device dashboard, call and SMS history, messenger, wipe, callback and add-device screens,
 * run as the app starts them, against the server stand-in with two children's phones.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitoringScreensTest {

	private Application app;
	private TestFamily family;
	private PreferenceStore settings;
	private String me;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		family = new TestFamily(app, false);
		settings = SettingsFactory.create(app);
		FamilyMessengerScreen.clearPendingMessage();
	}

	@After
	public void tearDown() {
		family.server.stop();
	}

	private void signIn(boolean paid) {
		Settings.System.putString(app.getContentResolver(), "android_id", "mum-phone");
		Settings.Secure.putString(app.getContentResolver(), "android_id", "mum-phone");
		if (paid) {
			family.server.markPaid(TestFamily.EMAIL);
		}
		assertEquals(1, new AccountSession(app).registerExistentUser(TestFamily.EMAIL, "secret1"));
		me = settings.get("deviceId");
	}

	private <T extends Activity> T open(Class<T> screen, String deviceId) {
		return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("deviceId", deviceId)).setup().get();
	}

	/** Lets the background thread finish and the main thread run what it posted. */
	private static String latestDialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	private static EditText findEdit(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText edit = findEdit(((ViewGroup) view).getChildAt(i));
			if (edit != null) {
				return edit;
			}
		}
		return null;
	}

	/** A call log or SMS provider: one in-memory table with the columns of both. */
	public static class PhoneLog extends FakeContacts {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE log (number TEXT, address TEXT, date INTEGER, type INTEGER, duration INTEGER, body TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return db.query("log", projection, selection, args, null, null, sort);
		}

		/** A call (detail: its duration in s) or SMS (detail: its body) with the other number, at seconds s. */
		PhoneLog add(String number, int s, int type, Object detail) {
			ContentValues row = new ContentValues();
			row.put("number", number);
			row.put("address", number);
			row.put("date", s * 1000L);
			row.put("type", type);
			row.put(detail instanceof Integer ? "duration" : "body", "" + detail);
			db.insert("log", null, row);
			return this;
		}
	}

	@Test
	public void aChildsOwnCallsAndSmsArePostedOnceAndShowOnTheParentsPhone() throws Exception {
		Robolectric.setupContentProvider(PhoneLog.class, "call_log").add("+15550001", 1000, 1, 30)
				.add("+15550002", 1010, 2, 65).add("+15550003", 1020, 3, 0);
		Robolectric.setupContentProvider(PhoneLog.class, "sms").add("+15550004", 1030, 1, "dinner?").add("+15550004", 1040, 2, "yes");
		settings.set("deviceId", family.kidA);
		settings.set("deviceKey", family.server.accountOf(TestFamily.EMAIL).devices.get(family.kidA).deviceKey);
		waitFor(() -> ZmApplication.syncEngine != null);

		ZmApplication.syncEngine.runCycle();
		List<JSONObject> posted = family.server.accountOf(TestFamily.EMAIL).events;
		assertEquals(5, posted.size());
		for (JSONObject event : posted) {
			assertEquals(family.kidA, event.getString("deviceId"));
		}
		assertEquals(1000, posted.get(0).getInt("timestamp"));
		ZmApplication.syncEngine.runCycle();
		assertEquals(5, posted.size());

		// The parent's phone: its own database and empty logs, signed in to the same family.
		app.deleteDatabase("fenrinia");
		Db.reset();
		settings.set("deviceSignupURL", family.server.getUrl());
		Robolectric.setupContentProvider(PhoneLog.class, "call_log");
		Robolectric.setupContentProvider(PhoneLog.class, "sms");
		signIn(false);
		CallHistory calls = open(CallHistory.class, family.kidA);
		final ListView callList = (ListView) calls.findViewById(R.id.lvCallList);
		calls.startSync();
		waitFor(() -> callList.getAdapter().getCount() == 3);
		assertEquals(app.getString(R.string.call_missed),
				((TextView) callList.getAdapter().getView(0, null, callList).findViewById(R.id.tvCallWay)).getText().toString());

		SmsHistory history = open(SmsHistory.class, family.kidA);
		final ListView groups = (ListView) history.findViewById(R.id.lvSmsHistoryList);
		history.startSync();
		waitFor(() -> groups.getAdapter().getCount() == 1);
		shadowOf(groups).performItemClick(0);
		SmsConversation conversation = Robolectric.buildActivity(SmsConversation.class, shadowOf(history).getNextStartedActivity()).setup().get();
		ListView talk = (ListView) conversation.findViewById(R.id.lvSmsConversationList);
		assertEquals(2, talk.getAdapter().getCount());
		assertEquals(View.VISIBLE, talk.getAdapter().getView(1, null, talk).findViewById(R.id.trRightMessage).getVisibility());
	}

	@Test
	public void dashboardCountsDownTheTrialAndFollowsTheDevicePicked() {
		signIn(false);
		MonitoringDashboard dashboard = open(MonitoringDashboard.class, family.kidA);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertTrue(((TextView) dashboard.findViewById(R.id.tvCountDown)).getText().toString().startsWith("6d 23h"));
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.rlSmsHistory).getVisibility());
		LinearLayout devices = (LinearLayout) dashboard.findViewById(R.id.llDevicesList);
		for (int i = 0; i < devices.getChildCount(); i++) {
			View row = devices.getChildAt(i);
			if (row.getTag() != null && family.kidB.equals(((com.brarinix.fenrinia.api.storage.DeviceConfig) row.getTag()).getDeviceId())) {
				row.performClick();
			}
		}
		dashboard.findViewById(R.id.rlCallsHistory).performClick();
		Intent next = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(CallHistory.class.getName(), next.getComponent().getClassName());
		assertEquals(family.kidB, next.getStringExtra("deviceId"));
	}

	@Test
	public void callHistorySyncsTheChildsCallsEvenWithSmsHistoryOff() throws Exception {
		signIn(false);
		JSONObject myConfig = family.server.accountOf(TestFamily.EMAIL).devices.get(me).config;
		myConfig.getJSONObject("cfg").put("enableSMSHist", "false");
		myConfig.put("mTime", myConfig.getInt("mTime") + 100);
		ConfigAccess.getDevicesSync(app).performSync();
		new AccountSession(app);
		family.event(family.kidA, "call", 1000, "+15550001", "incoming", null);
		family.event(family.kidB, "call", 1010, "+15550002", "outcoming", null);
		final CallHistory history = open(CallHistory.class, family.kidA);
		final ListView list = (ListView) history.findViewById(R.id.lvCallList);

		history.startSync();
		waitFor(() -> list.getAdapter().getCount() == 1);

		assertEquals(View.VISIBLE, list.getVisibility());
		assertNotNull(settings.get("callsLastSyncTime"));
		assertFalse(app.getString(R.string.has_no_last_sync)
				.equals(((TextView) history.findViewById(R.id.tvLastConnectData)).getText().toString()));
	}

	@Test
	public void smsHistoryOpensAConversationWithSentAndReceivedBalloons() throws Exception {
		signIn(false);
		family.event(family.kidA, "sms", 1000, "+15550001", "incoming", "dinner?");
		family.event(family.kidA, "sms", 1010, "+15550001", "outcoming", "yes");
		family.event(family.kidB, "sms", 1020, "+15550009", "incoming", "not Anna's");
		final SmsHistory history = open(SmsHistory.class, family.kidA);
		final ListView groups = (ListView) history.findViewById(R.id.lvSmsHistoryList);

		history.startSync();
		waitFor(() -> groups.getAdapter().getCount() == 1);
		shadowOf(groups).performItemClick(0);

		Intent next = shadowOf(history).getNextStartedActivity();
		assertEquals("+15550001", next.getStringExtra("group"));
		SmsConversation conversation = Robolectric.buildActivity(SmsConversation.class, next).setup().get();
		ListView talk = (ListView) conversation.findViewById(R.id.lvSmsConversationList);
		View received = talk.getAdapter().getView(0, null, talk);
		assertEquals(View.VISIBLE, received.findViewById(R.id.trLeftMessage).getVisibility());
		assertEquals(View.GONE, received.findViewById(R.id.trRightMessage).getVisibility());
		assertEquals("dinner?", ((TextView) received.findViewById(R.id.trLeftMessage).findViewById(R.id.messageText)).getText().toString());
		assertEquals(View.VISIBLE, talk.getAdapter().getView(1, null, talk).findViewById(R.id.trRightMessage).getVisibility());
	}

	@Test
	public void aMessageIsSentAndTheFamilysMessageArrives() throws Exception {
		signIn(false);
		family.message(family.kidA, 1000, "home at six");
		FamilyMessengerScreen messenger = Robolectric.buildActivity(FamilyMessengerScreen.class).setup().get();
		final EditText input = (EditText) messenger.findViewById(R.id.etMessenger);
		final ListView list = (ListView) messenger.findViewById(R.id.lvFamilyMsgList);

		input.setText("on my way");
		messenger.findViewById(R.id.btnSync).performClick();
		waitFor(() -> input.isEnabled() && input.getText().length() == 0);

		assertEquals("on my way", family.server.accountOf(TestFamily.EMAIL).messages.get(1).getString("message"));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void aMessageThatFailsKeepsItsTextAndIsSentOnRetry() throws Exception {
		signIn(false);
		FamilyMessengerScreen messenger = Robolectric.buildActivity(FamilyMessengerScreen.class).setup().get();
		final EditText input = (EditText) messenger.findViewById(R.id.etMessenger);
		String key = settings.get("deviceKey");
		settings.set("deviceKey", "refused");

		input.setText("anyone?");
		messenger.findViewById(R.id.btnSync).performClick();
		waitFor(() -> input.isEnabled());
		assertEquals("anyone?", input.getText().toString());
		assertTrue(family.server.accountOf(TestFamily.EMAIL).messages.isEmpty());

		settings.set("deviceKey", key);
		messenger.findViewById(R.id.btnSync).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> input.getText().length() == 0);
		assertEquals("anyone?", family.server.accountOf(TestFamily.EMAIL).messages.get(0).getString("message"));
	}

	@Test
	public void aFamilyOfOnePhoneGetsTheAddMemberHint() {
		Settings.System.putString(app.getContentResolver(), "android_id", "solo-phone");
		Settings.Secure.putString(app.getContentResolver(), "android_id", "solo-phone");
		family.server.addAccount("solo@example.com", "secret1");
		assertEquals(1, new AccountSession(app).registerExistentUser("solo@example.com", "secret1"));
		FamilyMessengerScreen messenger = Robolectric.buildActivity(FamilyMessengerScreen.class).setup().get();

		assertEquals(View.VISIBLE, messenger.findViewById(R.id.svFamilyMessengerMsg).getVisibility());
		assertEquals(View.VISIBLE, messenger.findViewById(R.id.tvAddMemberSubTitle).getVisibility());
	}

	@Test
	public void aPushedMessengerMessageIsNotifiedUnderTheAppsName() {
		signIn(false);
		DeviceMessageAction action = new DeviceMessageAction((ZmApplication) app);
		action.command = "device-messenger";
		action.message = "home at six";
		action.execute();
		shadowOf(Looper.getMainLooper()).idle();

		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
		assertEquals("home at six", shadowOf(notification).getContentText().toString());
		assertEquals(FamilyMessengerScreen.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aLinkInAMessageOpensTheWebView() throws Exception {
		signIn(false);
		family.server.accountOf(TestFamily.EMAIL).messages.add(new JSONObject().put("messageId", "m1")
				.put("deviceId", family.kidA).put("timestamp", 1000).put("message", "see this").put("url", "https://example.org/tips"));
		family.message(family.kidA, 2000, "no link");
		FamilyMessenger.getInstance(app).sync();
		FamilyMessengerScreen messenger = Robolectric.buildActivity(FamilyMessengerScreen.class).setup().get();
		ListView list = (ListView) messenger.findViewById(R.id.lvFamilyMsgList);

		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.trLeftMessage).performClick();

		Intent next = shadowOf(messenger).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("https://example.org/tips", next.getStringExtra("url"));
		// The row, reused for the message without a link, opens nothing.
		list.getAdapter().getView(1, row, list).findViewById(R.id.trLeftMessage).performClick();
		assertNull(shadowOf(messenger).getNextStartedActivity());
	}

	@Test
	public void aConfirmedWipeSendsTheCheckedCategoriesAndAFailedOneShowsItsError() throws Exception {
		signIn(true);
		final Wipe wipe = open(Wipe.class, family.kidA);
		((CheckBox) wipe.findViewById(R.id.cbWipeVideos)).setChecked(true);
		((CheckBox) wipe.findViewById(R.id.cbWipeSms)).setChecked(true);
		((CheckBox) wipe.findViewById(R.id.cbWipeContacts)).setChecked(true);
		((CheckBox) wipe.findViewById(R.id.cbWipeContacts)).setChecked(false);

		shadowOf(wipe).clickMenuItem(R.id.menu_wipe);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		findEdit(prompt.getWindow().getDecorView()).setText("secret1");
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> latestDialogText().equals(wipe.getString(R.string.wipe_sent)));

		JSONObject command = family.server.accountOf(TestFamily.EMAIL).commands.get(0);
		assertEquals(family.kidA, command.getString("targetDeviceId"));
		assertEquals("[\"videos\",\"sms\"]", command.getJSONArray("categories").toString());

		settings.set("deviceKey", "refused");
		wipe.wipeConfirmed.run();
		waitFor(() -> latestDialogText().equals(wipe.getString(R.string.wipe_error)));
	}

	@Test
	public void thisPhoneCannotWipeItselfAndAFreeAccountSeesThePremiumNotice() throws Exception {
		signIn(true);
		Wipe own = open(Wipe.class, me);
		own.wipeConfirmed.run();
		assertEquals(own.getString(R.string.wipe_own_device_error), latestDialogText());
		assertTrue(family.server.accountOf(TestFamily.EMAIL).commands.isEmpty());

		settings.set("isFreeAccount", "yes");
		Wipe free = open(Wipe.class, family.kidA);
		assertEquals(View.GONE, free.findViewById(R.id.llContentWipe).getVisibility());
		assertNotNull(free.findViewById(R.id.llInfoMessages).findViewById(R.id.btnUpgrade));
	}

	@Test
	public void callbackAsksTheChildsPhoneToCallBack() throws Exception {
		signIn(false);
		final Callback callback = open(Callback.class, family.kidB);

		callback.findViewById(R.id.btnCallback).performClick();
		waitFor(() -> latestDialogText().equals(callback.getString(R.string.callback_sent)));

		JSONObject command = family.server.accountOf(TestFamily.EMAIL).commands.get(0);
		assertEquals(2, command.getInt("type"));
		assertEquals(family.kidB, command.getString("targetDeviceId"));
	}

	@Test
	public void addDeviceShowsHowToAndGoesBack() {
		signIn(false);
		AddDevice add = Robolectric.buildActivity(AddDevice.class).setup().get();

		assertTrue(((TextView) add.findViewById(R.id.tvNote)).getText().toString().startsWith("How to add a family member"));
		add.findViewById(R.id.llBackButton).performClick();
		assertTrue(add.isFinishing());
	}
}

package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.eventdao.AlertOccurrenceManager;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.brarinix.fenrinia.api.sync.TestFamily;
import com.fenrinia.familyGlobal.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertsOccurrencesTest {

	private Application app;
	private AlertsFamily family;
	private String school, speed, words;
	private final int now = (int) (System.currentTimeMillis() / 1000);

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		family = new AlertsFamily(app);
		family.family.server.accountOf(TestFamily.EMAIL).devices.get(family.family.kidA).config.getJSONObject("cfg")
				.put("phoneLineNumber", "+351911000111");
		ConfigAccess.getDevicesSync(app).performSync();
		school = storeAlert("alertInOut", "School");
		speed = storeAlert("overSpeed", "Speed");
		words = storeAlert("smsWords", "Words");
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		family.family.server.stop();
	}

	private String storeAlert(String category, String title) {
		Alert alert = new Alert();
		alert.setAlertId("0");
		alert.setStatus("n");
		alert.setCategory(category);
		alert.setTitle(title);
		AlertApiClient.getInstance(app).save(alert);
		AlertApiClient.getInstance(app).sync();
		return AlertApiClient.getInstance(app).findMatching(new String[] {category}).get(0).getAlertId();
	}

	/** A child's occurrence as the server holds it, with its start reading. */
	private void occurrence(String alertId, String deviceId, int time, double lat) throws Exception {
		JSONObject reading = new JSONObject().put("lat", lat).put("lon", -9.14).put("hSpeed", 20).put("timestamp", time);
		family.family.server.addOccurrence(TestFamily.EMAIL, new JSONObject().put("alertId", alertId).put("deviceId", deviceId)
				.put("timestamp", time).put("data", new JSONObject().put("startTime", time).put("startReading", reading)));
	}

	private static int count(AlertsOccurrences screen, int list) {
		ListView view = (ListView) screen.findViewById(list);
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
	}

	@Test
	public void theTitleShowsAndSyncFillsTheTabsTheDeviceFilterAndTheDetail() throws Exception {
		final AlertsOccurrences screen = Robolectric.buildActivity(AlertsOccurrences.class).setup().get();
		assertEquals(app.getString(R.string.alert_occurrences),
				((TextView) screen.findViewById(R.id.tvTitleDropdownNav)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llAlertsAllMessage).getVisibility());
		occurrence(school, family.family.kidA, now - 60, 38.71);
		occurrence(speed, family.family.kidB, now - 30, 38.72);
		family.family.server.addOccurrence(TestFamily.EMAIL, new JSONObject().put("alertId", words).put("deviceId",
				family.family.kidB).put("timestamp", now - 20).put("data", new JSONObject().put("smsWords", new JSONArray().put("fight"))
				.put("deviceSMS", new JSONObject().put("eventTime", now - 20).put("eventWay", "outcoming").put("message", "a fight"))));

		screen.onOptionsItemSelected(AlertsFamily.item(screen, R.id.menu_sync));
		TestFamily.waitFor(() -> count(screen, R.id.lvAlertsAll) == 3);
		Cursor allCursor = ((CursorAdapter) ((ListView) screen.findViewById(R.id.lvAlertsAll)).getAdapter()).getCursor();
		TabHost tabs = (TabHost) screen.findViewById(android.R.id.tabhost);
		tabs.setCurrentTabByTag(AlertsOccurrences.typeGeofence);
		assertTrue(allCursor.isClosed());
		assertEquals(1, count(screen, R.id.lvAlertsGeofence));
		tabs.setCurrentTabByTag(AlertsOccurrences.typeProximity);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llAlertsProMessage).getVisibility());
		assertEquals(app.getString(R.string.no_proximity_alert_occur),
				((TextView) screen.findViewById(R.id.llAlertsProMessage).findViewById(R.id.tvTextTop)).getText());
		tabs.setCurrentTabByTag(AlertsOccurrences.typeSms);
		ListView sms = (ListView) screen.findViewById(R.id.lvAlertsSms);
		shadowOf(sms).populateItems();
		ImageView way = (ImageView) sms.getChildAt(0).findViewById(R.id.ivAlertTypeStart);
		assertEquals(R.drawable.ic_b_envelope_arrow_out, shadowOf(way.getDrawable()).getCreatedFromResId());

		Intent forAnna = new Intent(app, AlertsOccurrences.class).putExtra("deviceId", family.family.kidA);
		AlertsOccurrences annas = Robolectric.buildActivity(AlertsOccurrences.class, forAnna).setup().get();
		ListView list = (ListView) annas.findViewById(R.id.lvAlertsAll);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.rlAlertOccurrenceStart).performClick();
		Intent detail = shadowOf(annas).getNextStartedActivity();
		assertEquals(AlertOccurrenceDetail.class.getName(), detail.getComponent().getClassName());

		AlertOccurrenceDetail shown = Robolectric.buildActivity(AlertOccurrenceDetail.class, detail).setup().get();
		assertEquals("School", ((TextView) shown.findViewById(R.id.tvAlertTitle)).getText().toString());
		assertEquals("Anna", ((TextView) shown.findViewById(R.id.tvDeviceName)).getText().toString());
		assertTrue(((TextView) shown.findViewById(R.id.tvReading)).getText().toString().contains("38.71"));
		shown.findViewById(R.id.btnCall).performClick();
		Intent call = shadowOf(shown).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+351911000111", call.getDataString());
	}

	private static String startTime(View line) {
		return ((TextView) line.findViewById(R.id.tvAlertDescStart)).getText().toString();
	}

	@Test
	public void aReusedLineShowsItsOwnStartAndALineWhoseAlertLeftStillShows() throws Exception {
		occurrence(school, family.family.kidA, now - 60, 38.71);
		family.family.server.addOccurrence(TestFamily.EMAIL, new JSONObject().put("alertId", school)
				.put("deviceId", family.family.kidA).put("timestamp", now - 50).put("data", new JSONObject()));
		family.family.server.addOccurrence(TestFamily.EMAIL, new JSONObject().put("alertId", words).put("deviceId", family.family.kidB)
				.put("timestamp", now - 40).put("data", new JSONObject().put("deviceSMS", new JSONObject().put("eventTime", now - 40))));
		family.family.server.addOccurrence(TestFamily.EMAIL, new JSONObject().put("alertId", words)
				.put("deviceId", family.family.kidB).put("timestamp", now - 30).put("data", new JSONObject()));
		AlertOccurrenceManager.getInstance(app).sync();
		AlertsOccurrences screen = Robolectric.buildActivity(AlertsOccurrences.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lvAlertsAll);
		ListAdapter lines = list.getAdapter();

		// Newest first: an SMS line without its message, one with it, a school line without a start, one with it.
		View line = lines.getView(3, null, list);
		assertFalse(" - ".equals(startTime(line)));
		assertEquals(" - ", startTime(lines.getView(2, line, list)));
		line = lines.getView(1, null, list);
		assertFalse(" - ".equals(startTime(line)));
		assertEquals(" - ", startTime(lines.getView(0, line, list)));

		// An alert removed on the server leaves with the next alerts sync; its listed lines still bind.
		family.family.server.accountOf(TestFamily.EMAIL).alerts.remove(school);
		AlertApiClient.getInstance(app).sync();
		assertEquals(" - ", startTime(lines.getView(2, null, list)));
	}

	@Test
	public void newOccurrencesFromTheSyncPostANotificationThatOpensThem() throws Exception {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		occurrence(speed, family.family.kidB, now - 30, 38.72);
		AlertOccurrenceManager.getInstance(app).sync();
		shadowOf(Looper.getMainLooper()).idle();

		Notification one = shadowOf(notifications).getNotification(2);
		assertEquals(AlertOccurrenceDetail.class.getName(),
				shadowOf(one.contentIntent).getSavedIntent().getComponent().getClassName());

		// Once the list is read, the next single occurrence's notification opens that occurrence.
		Robolectric.buildActivity(AlertsOccurrences.class).setup();
		occurrence(speed, family.family.kidA, now + 10, 38.70);
		AlertOccurrenceManager.getInstance(app).sync();
		shadowOf(Looper.getMainLooper()).idle();
		Intent two = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent();
		assertEquals(family.family.kidA, AlertOccurrenceManager.getInstance(app)
				.getById(two.getLongExtra("localOccurrenceId", 0)).getDeviceId());

		occurrence(school, family.family.kidA, now + 20, 38.71);
		occurrence(school, family.family.kidA, now + 30, 38.73);
		AlertOccurrenceManager.getInstance(app).sync();
		shadowOf(Looper.getMainLooper()).idle();
		Notification several = shadowOf(notifications).getNotification(2);
		assertEquals(AlertsOccurrences.class.getName(),
				shadowOf(several.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}

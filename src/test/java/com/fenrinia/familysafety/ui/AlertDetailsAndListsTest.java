/*
 * Drives the alert detail screen and the geofence and proximity alert lists in a British English
 * locale, with a family signed in through AlertsFamily. store writes an alert straight into the
 * local store with every day on, a whole-day window and a 300 radius, so each screen starts from
 * known data. Tests press the save menu item, pick devices, days and types in dialogs and tap list
 * icons, then read the alert back through AlertApiClient to check validation messages, direction
 * toggles, status changes and deletion.
 */
package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.sync.TestFamily;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class AlertDetailsAndListsTest {

	private Application app;
	private AlertsFamily family;
	/**
	 * The local alert store that the screens save to and the tests read back.
	 */
	private AlertApiClient alerts;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		family = new AlertsFamily(app);
		alerts = AlertApiClient.getInstance(app);
	}

	@After
	public void tearDown() {
		// Only the server is stopped; the dispatcher AlertsFamily kept stays in place.
		family.family.server.stop();
	}

	private long store(String category, String title, String alertId) throws Exception {
		Alert alert = new Alert();
		alert.setAlertId(alertId);
		// An alertId of "0" is stored with status n and any other id with status a, so store with
		// "5" gives a.
		alert.setStatus(alertId.equals("0") ? "n" : "a");
		alert.setCategory(category);
		alert.setTitle(title);
		alert.setDevices(new JSONArray().put(family.family.kidA));
		// Every day is on and the window covers the whole day, so only the tests' own choices
		// change these values.
		alert.setDays(new JSONObject("{sun:1,mon:1,tue:1,wed:1,thu:1,fri:1,sat:1}"));
		alert.setStartTime("00h00");
		alert.setEndTime("23h59");
		// 300 is the radius that the emptied-field save later has to leave unchanged.
		alert.setDistanceThreshold(300f);
		return alerts.save(alert);
	}

	private static String lastMessage() {
		// The screens show their validation errors in an AlertDialog, so the latest one holds the
		// message to check.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void ok(AlertDialog dialog) {
		// Idling the main looper after the click lets the dialog's listener finish before the next
		// assertion.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void detailsNeedEachChoiceAndThenSaveThem() throws Exception {
		long id = store("getCloseAway", "Park", "0");
		// Both id extras point at the stored row, so the screen opens that proximity alert with
		// its title already filled in.
		Intent open = new Intent(app, AddAlertInfo.class).putExtra("id", id).putExtra("alertSavedId", id)
				.putExtra("alertType", "proximityAlerts");
		AddAlertInfo info = Robolectric.buildActivity(AddAlertInfo.class, open).setup().get();
		EditText title = (EditText) info.findViewById(R.id.etAlertTitle);
		assertEquals("Park", title.getText().toString());

		// A two-character title is refused with need_alert_title; the longer title set next passes
		// that check.
		title.setText("ab");
		info.onOptionsItemSelected(AlertsFamily.item(info, R.id.menu_alert_save));
		assertEquals(app.getString(R.string.need_alert_title), lastMessage());
		title.setText("Park gate");

		info.findViewById(R.id.llDevices).performClick();
		AlertDialog devices = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) devices.getWindow().getDecorView().findViewWithTag(family.family.kidA)).setChecked(false);
		ok(devices);
		info.onOptionsItemSelected(AlertsFamily.item(info, R.id.menu_alert_save));
		assertEquals(app.getString(R.string.need_select_devices), lastMessage());
		info.findViewById(R.id.llDevices).performClick();
		devices = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) devices.getWindow().getDecorView().findViewWithTag(family.family.kidB)).setChecked(true);
		ok(devices);

		info.findViewById(R.id.llDays).performClick();
		AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
		// Only mon stays ticked, so the saved parameters hold 1 for mon and 0 for tue.
		for (String day : new String[] {"sun", "mon", "tue", "wed", "thu", "fri", "sat"}) {
			((CheckBox) days.getWindow().getDecorView().findViewWithTag(day)).setChecked(day.equals("mon"));
		}
		ok(days);

		info.findViewById(R.id.llAlertType).performClick();
		AlertDialog type = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing getAway replaces getCloseAway; the summary shows its label upper-cased and the
		// save stores it as the category.
		type.getWindow().getDecorView().findViewWithTag("getAway").performClick();
		ok(type);
		assertEquals(app.getString(R.string.get_away).toUpperCase(),
				((TextView) info.findViewById(R.id.tvSummaryAlertType)).getText().toString());

		// An emptied radius keeps the stored one.
		((EditText) info.findViewById(R.id.etAlertRadius)).setText("");
		info.onOptionsItemSelected(AlertsFamily.item(info, R.id.menu_alert_save));
		assertEquals(300f, alerts.findById(id).getDistanceThreshold(), 0);
		((EditText) info.findViewById(R.id.etAlertRadius)).setText("450");
		// A valid save with radius 450 returns to ProximityAlertsScreen, seen as the next started
		// activity.
		info.onOptionsItemSelected(AlertsFamily.item(info, R.id.menu_alert_save));

		assertEquals(ProximityAlertsScreen.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		Alert saved = alerts.findById(id);
		assertEquals("getAway", saved.getCategory());
		assertEquals("Park gate", saved.getTitle());
		assertEquals(450f, saved.getDistanceThreshold(), 0);
		assertEquals("[" + family.family.kidB + "]", saved.getDevices().toString());
		assertEquals("1", saved.getInfo("parameters", "mon"));
		assertEquals("0", saved.getInfo("parameters", "tue"));
	}

	@Test
	public void detailsOpenedWithoutAnAlertSaveANewOne() throws Exception {
		AddAlertInfo info = Robolectric.buildActivity(AddAlertInfo.class,
				new Intent(app, AddAlertInfo.class).putExtra("alertType", "geofenceAlerts")).setup().get();
		((EditText) info.findViewById(R.id.etAlertTitle)).setText("School");
		info.findViewById(R.id.llDevices).performClick();
		AlertDialog devices = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) devices.getWindow().getDecorView().findViewWithTag(family.family.kidA)).setChecked(true);
		ok(devices);
		info.findViewById(R.id.llDays).performClick();
		AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) days.getWindow().getDecorView().findViewWithTag("mon")).setChecked(true);
		ok(days);
		info.onOptionsItemSelected(AlertsFamily.item(info, R.id.menu_alert_save));

		// The new alert is found by matching the geofence commands; it is stored with status n and
		// only the ticked device.
		Alert saved = alerts.findMatching(AppConstants.geofenceCommands).get(0);
		assertEquals("School", saved.getTitle());
		assertEquals("n", saved.getStatus());
		assertEquals("[" + family.family.kidA + "]", saved.getDevices().toString());
	}

	@Test
	public void theGeofenceListTogglesDirectionsKeepsOneAndDeletesOnConfirm() throws Exception {
		// Stored with id 5, the alert gets status a, and the list shows it as its only row.
		long id = store("alertInOut", "School", "5");
		GeofenceAlertsScreen screen = Robolectric.buildActivity(GeofenceAlertsScreen.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lvAlertsListView);
		// populateItems makes the ListView build its rows, which Robolectric does not lay out on
		// its own.
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		assertEquals("School", ((TextView) row.findViewById(R.id.tvAlertTitle)).getText().toString());

		// Tapping the in icon of an in-and-out alert drops the in direction: the category becomes
		// alertOut and the status e.
		row.findViewById(R.id.ivIconIn).performClick();
		assertEquals("alertOut", alerts.findById(id).getCategory());
		assertEquals("e", alerts.findById(id).getStatus());
		// Repopulating picks up the changed alert before the out icon is tapped.
		shadowOf(list).populateItems();
		// Turning off the last remaining direction is refused with must_choose_type_alert and
		// leaves the category alertOut.
		list.getChildAt(0).findViewById(R.id.ivIconOut).performClick();
		assertEquals(app.getString(R.string.must_choose_type_alert), lastMessage());
		assertEquals("alertOut", alerts.findById(id).getCategory());

		list.getChildAt(0).findViewById(R.id.rlEditAlert).performClick();
		// The edit row opens AddGeofenceAlert with the alert's row id in the id extra.
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(AddGeofenceAlert.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getLongExtra("id", 0));

		// The long press is consumed, so the row's edit click does not follow it.
		assertTrue(list.getChildAt(0).findViewById(R.id.rlEditAlert).performLongClick());
		// The long press opens a popup; its second option, followed by OK in the confirmation,
		// deletes the alert.
		ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvPopupOptions);
		shadowOf(options).populateItems();
		options.getChildAt(1).findViewById(R.id.llPopupRow).performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		// The list and the detailed geofence query are empty at once, while findAll is polled with
		// waitFor rather than asserted straight away.
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(alerts.findMatchingDetailed(AppConstants.geofenceCommands).isEmpty());
		TestFamily.waitFor(() -> alerts.findAll().isEmpty());
	}

	@Test
	public void theProximityListTogglesItsDirections() throws Exception {
		long id = store("getCloseAway", "Park", "0");
		ProximityAlertsScreen screen = Robolectric.buildActivity(ProximityAlertsScreen.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lvAlertsListView);
		shadowOf(list).populateItems();

		// For getCloseAway, tapping the out icon leaves getClose, and the status stays n as stored
		// for id "0".
		list.getChildAt(0).findViewById(R.id.ivIconOut).performClick();
		assertEquals("getClose", alerts.findById(id).getCategory());
		assertEquals("n", alerts.findById(id).getStatus());
		shadowOf(list).populateItems();
		// Removing getClose's last direction gives the same must_choose_type_alert refusal.
		list.getChildAt(0).findViewById(R.id.ivIconIn).performClick();
		assertEquals(app.getString(R.string.must_choose_type_alert), lastMessage());
		// performLongClick returning true shows the long press is consumed on this list too.
		assertTrue(list.getChildAt(0).findViewById(R.id.rlEditAlert).performLongClick());
	}
}

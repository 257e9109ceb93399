/*
 * Tests two alert editors against an AlertsFamily account in the en-GB locale. SpeedAlertScreen
 * shows its starting limit, tints its dial and needle, and on save stores the limit in metres per
 * second for every device, locally and on the server. DirtyWordsAlertScreen adds words through a
 * dialog, removes one through a row popup and uploads the remaining list with every device.
 */
package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.sync.TestFamily;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AppConstants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class SpeedAndWordsTest {

	private Application app;
	private AlertsFamily family;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// AlertsFamily wraps a TestFamily, reached as family.family, whose server is stopped after
		// each test.
		family = new AlertsFamily(app);
	}

	@After
	public void tearDown() {
		family.family.server.stop();
	}

	@Test
	public void theSpeedometerSetsTheLimitInMetresPerSecond() throws Exception {
		SpeedAlertScreen screen = Robolectric.buildActivity(SpeedAlertScreen.class).setup().get();
		EditText speed = (EditText) screen.findViewById(R.id.etSpeed);
		// The field starts at 57 before any input.
		assertEquals("57", speed.getText().toString());
		// Dial and needle are tinted blue, not black.
		ImageView needle = (ImageView) screen.findViewById(R.id.ivSpeedometerNiddle);
		assertEquals(new PorterDuffColorFilter(app.getColor(R.color.blue_c), PorterDuff.Mode.MULTIPLY), needle.getDrawable().getColorFilter());
		assertEquals(new PorterDuffColorFilter(app.getColor(R.color.blue_e), PorterDuff.Mode.MULTIPLY), screen.speedometer.getBackground().getColorFilter());

		speed.setText("5");
		// A typed 5 does not carry straight to the dial, which is set to 20.
		assertEquals(20, screen.speedometer.getSpeed());
		speed.setText("100");
		// The save goes through the menu handler, as a tap on the save item would.
		screen.onOptionsItemSelected(AlertsFamily.item(screen, R.id.menu_alert_save));

		Alert stored = (Alert) AlertApiClient.getInstance(app).findMatchingDetailed(AppConstants.speedCommands).get(0);
		// The typed 100 reaches the store as 28, which matches 100 ÷ 3.6 ≈ 27.8 rounded to a whole
		// number.
		assertEquals(28f, stored.getSpeed(), 0);
		// The saved alert covers all three devices of the family.
		assertEquals(3, stored.getDevices().size());
		TestFamily.waitFor(() -> family.serverAlerts("overSpeed").size() == 1);
		JSONObject data = family.serverAlerts("overSpeed").get(0).getJSONObject("data");
		// The server receives the speed as the string "28.0" under parameters.
		assertEquals("28.0", data.getJSONObject("parameters").getString("speed"));
	}

	private static void addWord(DirtyWordsAlertScreen screen, String word) {
		// The add-word menu item opens a dialog; the word is typed into its tvAlertText field.
		screen.onOptionsItemSelected(AlertsFamily.item(screen, R.id.menu_add_word));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.tvAlertText)).setText(word);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drains the main looper so the positive button's result is in the list before the next
		// word is added.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wordsAreAddedRemovedAndUploaded() throws Exception {
		DirtyWordsAlertScreen first = Robolectric.buildActivity(DirtyWordsAlertScreen.class).setup().get();
		// A first screen is saved once, before any word is added.
		first.onOptionsItemSelected(AlertsFamily.item(first, R.id.menu_alert_save));

		ActivityController<DirtyWordsAlertScreen> controller = Robolectric.buildActivity(DirtyWordsAlertScreen.class).setup();
		DirtyWordsAlertScreen screen = controller.get();
		addWord(screen, "drugs");
		addWord(screen, "fight");
		ListView words = (ListView) screen.findViewById(R.id.lvAlertsListView);
		assertEquals(2, words.getAdapter().getCount());

		// Builds the ListView's rows so children exist to click.
		shadowOf(words).populateItems();
		words.getChildAt(0).performClick();
		ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvPopupOptions);
		shadowOf(options).populateItems();
		// The first popup option removes the tapped word ("drugs"), leaving one row.
		options.getChildAt(0).findViewById(R.id.llPopupRow).performClick();
		assertEquals(1, words.getAdapter().getCount());

		screen.onOptionsItemSelected(AlertsFamily.item(screen, R.id.menu_alert_save));
		// Leaving the screen after saving lets the upload run, which the server check then waits
		// for.
		controller.pause().stop();
		TestFamily.waitFor(() -> family.serverAlerts("smsWords").size() == 1);
		JSONObject data = family.serverAlerts("smsWords").get(0).getJSONObject("data");
		// Only "fight" remains, sent as a word object, together with all three devices.
		assertEquals("[{\"word\":\"fight\"}]", data.getJSONArray("words").toString());
		assertEquals(3, data.getJSONArray("devices").length());
	}
}

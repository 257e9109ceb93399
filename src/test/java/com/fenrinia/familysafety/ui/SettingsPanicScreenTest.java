/*
 * Checks the panic settings screen against the preference store. On first open it writes defaults
 * for the message, the cancel timeout, location and the contact list. Edits made through each
 * preference's change listener are stored and shown in summaries. The contact summary counts
 * stored ids, and the SMS part appears only when the device has telephony.
 */
package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.preference.Preference;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.Db;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsPanicScreenTest {

	private Application app;
	private PreferenceStore settings;

	@Before
	public void setUp() {
		// Clears storage, so the first test sees the defaults being written and not values left by
		// another test.
		Db.reset();
		app = RuntimeEnvironment.getApplication();
		settings = SettingsFactory.create(app);
	}

	/**
	 * Calls the preference's own change listener, the same path a user edit takes, so both the
	 * stored value and the summary update.
	 */
	private static void change(SettingsPanicScreen screen, String key, Object value) {
		Preference pref = screen.findPreference(key);
		pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value);
	}

	@Test
	public void theDefaultsAreStoredAndEditsKept() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		SettingsPanicScreen screen = Robolectric.buildActivity(SettingsPanicScreen.class).setup().get();
		// Merely opening the screen stores these defaults; nothing was set beforehand.
		assertEquals(app.getString(com.fenrinia.familyGlobal.R.string.default_panic_message), settings.get("uiPanicMessage"));
		assertEquals("10", settings.get("uiPanicCancelTimeout"));
		assertEquals("true", settings.get("panicIncludeLocation"));
		// An empty contact list is stored as "[]" and summarised as "No contacts selected".
		assertEquals("[]", settings.get("panicContactsId"));
		assertEquals("No contacts selected", screen.findPreference("selectContacts").getSummary());
		assertNotNull(screen.findPreference("pCSMS"));

		change(screen, "panicMessage", "Come quickly");
		change(screen, "panicTimeout", "20");
		// The checkbox hands over a Boolean; it is stored as the string "false".
		change(screen, "includePosition", false);
		assertEquals("Come quickly", settings.get("uiPanicMessage"));
		assertEquals("Come quickly", screen.findPreference("panicMessage").getSummary());
		assertEquals("20", settings.get("uiPanicCancelTimeout"));
		// The summary puts the timeout in brackets before a fixed text, with two spaces after the
		// bracket.
		assertEquals("(20 sec)  to cancel the panic alert", screen.findPreference("panicTimeout").getSummary());
		assertEquals("false", settings.get("panicIncludeLocation"));
	}

	@Test
	public void theStoredContactsAreCounted() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		// The stored list "[3,7]" has two ids, so the summary reads "2 contacts selected".
		settings.set("panicContactsId", "[3,7]");
		SettingsPanicScreen screen = Robolectric.buildActivity(SettingsPanicScreen.class).setup().get();
		assertEquals("2 contacts selected", screen.findPreference("selectContacts").getSummary());
	}

	@Test
	public void withoutTelephonyTheSmsPartIsHidden() {
		// No telephony feature is set in this test, so "pCSMS" is missing from the screen.
		SettingsPanicScreen screen = Robolectric.buildActivity(SettingsPanicScreen.class).setup().get();
		assertNull(screen.findPreference("pCSMS"));
	}
}

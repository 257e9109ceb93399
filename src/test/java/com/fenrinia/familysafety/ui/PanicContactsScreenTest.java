/*
 * Drives the panic-contact picker end to end. It seeds three contacts through FakeContacts, opens
 * the screen from the preference on SettingsPanicScreen, and checks that the list shows only the
 * two contacts added with type 2. It then narrows the list by search, ticks a row and saves. The
 * test closes by checking the stored id list and the summary that the same preference now shows.
 */
package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.Db;
import com.brarinix.fenrinia.api.sync.TestFamily;
import com.fenrinia.familyGlobal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PanicContactsScreenTest {

	private Application app;
	private PreferenceStore settings;
	private FakeContacts contacts;

	@Before
	public void setUp() {
		// Db.reset clears storage shared between tests, so "panicContactsId" and the contacts
		// summary start empty here.
		Db.reset();
		app = RuntimeEnvironment.getApplication();
		settings = SettingsFactory.create(app);
		// install returns the handle this test uses to add rows; add gives back each contact's id,
		// and contactsCursor is the cursor the screen reads.
		contacts = FakeContacts.install();
		// The panic settings hide their SMS part when telephony is missing, so the feature is
		// switched on before the settings screen is built.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
	}

	/**
	 * Loading is asynchronous, so this polls until the adapter exists and holds exactly count
	 * rows, then returns it; a filtered list is waited for the same way.
	 */
	private static ListAdapter waitForList(PanicContactsScreen screen, int count) throws Exception {
		TestFamily.waitFor(() -> screen.contactsList.getAdapter() != null && screen.contactsList.getAdapter().getCount() == count);
		return screen.contactsList.getAdapter();
	}

	@Test
	public void contactsWithAMobileAreListedSearchedCheckedAndSaved() throws Exception {
		// Only the two contacts added with type 2 are listed, which is why the first wait expects
		// 2 rows and Carl, added with 1, never shows.
		contacts.add("Ann", "+351911000001", 2);
		long bob = contacts.add("Bob", "+351911000002", 2);
		contacts.add("Carl", "+351211000003", 1);
		SettingsPanicScreen panicSettings = Robolectric.buildActivity(SettingsPanicScreen.class).setup().get();
		Preference select = panicSettings.findPreference("selectContacts");
		// Clicking "selectContacts" starts the picker; the intent it fires is taken and used to
		// build the picker, so extras the settings screen sends reach it.
		select.getOnPreferenceClickListener().onPreferenceClick(select);
		Intent started = shadowOf(panicSettings).getNextStartedActivity();

		PanicContactsScreen screen = Robolectric.buildActivity(PanicContactsScreen.class, started).setup().get();
		ListAdapter list = waitForList(screen, 2);
		// The contacts cursor must already be closed once the list is shown.
		assertTrue(contacts.contactsCursor.isClosed());
		// The query "bo" matches only Bob, so the list narrows from 2 rows to 1.
		screen.searchView.setQuery("bo", false);
		list = waitForList(screen, 1);
		android.view.View row = list.getView(0, null, screen.contactsList);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.tvContactName)).getText().toString());
		((CheckBox) row.findViewById(R.id.cbContactSelected)).performClick();
		shadowOf(screen).clickMenuItem(R.id.menu_save);

		// The saved value is a bracketed list of contact ids, here just Bob's.
		assertEquals("[" + bob + "]", settings.get("panicContactsId"));
		// The summary updates on the same preference object, so the settings screen reflects the
		// save without being rebuilt.
		assertEquals("1 contacts selected", select.getSummary());
	}
}

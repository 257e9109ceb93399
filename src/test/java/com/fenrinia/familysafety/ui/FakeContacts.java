package com.fenrinia.familysafety.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The phone's contacts for the tests: a provider under the contacts authority that answers the
 * contacts list and the phone numbers (data/phones) from an in-memory database, and no photos.
 */
public class FakeContacts extends ContentProvider {

	private SQLiteDatabase db;
	/** The last contacts list handed out, to see whether its reader closed it. */
	public Cursor contactsCursor;

	public static FakeContacts install() {
		return Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER)");
		db.execSQL("CREATE TABLE phones (contact_id INTEGER, data1 TEXT, data2 INTEGER)");
		return true;
	}

	/** Adds a contact with one number of the given type (2 = mobile); returns its id. */
	public long add(String name, String number, int type) {
		ContentValues contact = new ContentValues();
		contact.put("display_name", name);
		contact.put("has_phone_number", 1);
		long id = db.insert("contacts", null, contact);
		ContentValues phone = new ContentValues();
		phone.put("contact_id", id);
		phone.put("data1", number);
		phone.put("data2", type);
		db.insert("phones", null, phone);
		return id;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String path = uri.getPath();
		String table = path.equals("/contacts") ? "contacts" : path.equals("/data/phones") ? "phones" : null;
		Cursor cursor = table == null ? null : db.query(table, projection, selection, args, null, null, sort);
		if ("contacts".equals(table)) contactsCursor = cursor;
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}

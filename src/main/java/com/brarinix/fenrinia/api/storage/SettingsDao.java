/*
 * Keeps key/value settings in the settings table. putSetting rejects a null key or value and hands
 * off to saveSetting, which looks up any row with that key so the write reuses its id. Every key
 * other than "settingsUpdateTime" also writes the current time in seconds under that key before
 * the setting itself is saved.
 */
package com.brarinix.fenrinia.api.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Calendar;

public final class SettingsDao extends BaseDao {

	
	
	SettingsDao(Context context){
		super(context);
		
		tableName = getHelper().settingsTable;
	}
	

	/**
	 * Save the setting
	 * @param setting
	 */
	private long saveSetting(Setting setting) {
		
		if (setting == null) {
			// -1 marks a rejected call, apart from the 0 that BaseDao.save returns when nothing
			// was updated.
			return -1;
		}
		
		// A stored row supplies its id so the save becomes an update; for an unknown key the new
		// Setting's id decides, in BaseDao.save, whether a row is inserted.
		Setting savedSetting = querySelection(setting.getKey());
		
		savedSetting.setKey(setting.getKey());
		savedSetting.setValue(setting.getValue());
		
		ContentValues values = new ContentValues();
		values.put(getHelper().keyColumn, savedSetting.getKey());
		values.put(getHelper().valueColumn, savedSetting.getValue());
		
		// Leaving out the timestamp key stops saveSetting from calling itself again when it saves
		// the timestamp.
		if (savedSetting.getKey().equalsIgnoreCase("settingsUpdateTime") == false) {		
			int tsSeconds = (int) (Calendar.getInstance().getTimeInMillis() / 1000);		
			Setting timestampSetting = new Setting();
			timestampSetting.setKey("settingsUpdateTime");
			timestampSetting.setValue("" + tsSeconds);
			// Save the time stamp
			saveSetting(timestampSetting);
		}
		
		return super.save(values, savedSetting.getId());
	}
	
	
	
	/**
	 * Stores a setting value by key
	 */
	public final long putSetting(String key, String value) {
		
		if (key == null || value == null) {
			return - 1;
		}
		
		Setting setting = new Setting();
		setting.setKey(key);
		setting.setValue(value);
		
		return saveSetting(setting);
	}


	/**
	 * Gets the setting by key
	 */
	public final Setting querySelection(String key) {

		// The key is quoted with single quotes doubled; String.valueOf turns a null key into the
		// text "null".
		String whereClauses = getHelper().keyColumn + "='" + String.valueOf(key).replace("'", "''") + "'";
		Cursor cursor = queryWhere(whereClauses);
		
		if (cursor == null) {
			return new Setting();
		}
		
		cursor.moveToFirst();
		Setting setting = new Setting();
		
		// With no matching row the returned Setting keeps only its default fields.
		if (cursor != null && cursor.getCount() != 0) {
			setting.setId(cursor.getLong(cursor.getColumnIndex(getHelper().idColumn)));
			setting.setKey(cursor.getString(cursor.getColumnIndex(getHelper().keyColumn)));
			setting.setValue(cursor.getString(cursor.getColumnIndex(getHelper().valueColumn)));
		}
		
		cursor.close();
		
		return setting;
	}

	
}

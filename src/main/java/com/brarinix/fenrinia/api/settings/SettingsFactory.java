package com.brarinix.fenrinia.api.settings;

import android.content.Context;

import com.brarinix.fenrinia.api.storage.DaoFactory;
import com.brarinix.fenrinia.api.storage.SettingsDao;

/**
 * Hands out the settings store, backed by the settings table through SettingsDao.
 */
public final class SettingsFactory {

	private SettingsFactory() {
	}

	public static PreferenceStore create(final Context context) {
		final SettingsDao dao = DaoFactory.createSettingsDao(context);
		return new PreferenceStore() {
			public String get(String key) {
				return dao.querySelection(key).getValue();
			}

			public void set(String key, String value) {
				dao.putSetting(key, value);
			}
		};
	}
}

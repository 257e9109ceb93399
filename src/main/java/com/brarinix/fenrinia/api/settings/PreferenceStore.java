package com.brarinix.fenrinia.api.settings;

/**
 * String settings by key, kept in the settings table. A key never set reads as null.
 */
public interface PreferenceStore {

	public String get(String key);

	/**
	 * Stores the value under the key; a null key or value is ignored.
	 */
	public void set(String key, String value);

	public default void put(String key, String value) {
		set(key, value);
	}

	public default String getValue(String key) {
		return get(key);
	}

	public default String getProperty(String key) {
		return get(key);
	}

	public default String getString(String key) {
		return get(key);
	}

	public default String getSetting(String key) {
		return get(key);
	}

	public default void setValue(String key, String value) {
		set(key, value);
	}

	public default void setProperty(String key, String value) {
		set(key, value);
	}

	public default void setCfgProperty(String key, String value) {
		set(key, value);
	}

	/**
	 * Records the app version under which a tracked screen (e.g. a tutorial) was last shown.
	 */
	public default void setTrackedVersion(String key, String version) {
		set(key, version);
	}
}

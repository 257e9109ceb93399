package com.brarinix.fenrinia.api.cache;

import android.content.Context;

/**
 * Hands out the device-configuration cache.
 */
public final class ApiHandleFactory {

	private ApiHandleFactory() {
	}

	public static DataCache getInstance(Context context) {
		return new DataCacheImpl(context);
	}

	public static DataCache getDataCache(Context context) {
		return getInstance(context);
	}
}

package com.fenrinia.appconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The app configurations registered by package name. None is registered, so every package gets
 * the default AppConfig.
 */
public final class AppConfigs {

	/**
	 * Package name to AppConfig.
	 */
	public Map configs = new HashMap();
}

package com.brarinix.fenrinia.api.storage;

import android.content.Context;

/**
 * The one way into the package-private DAO constructors.
 */
public final class DaoFactory {

	private DaoFactory() {
	}

	public static DevicesDao create(Context context) {
		return new DevicesDao(context);
	}

	public static SettingsDao createSettingsDao(Context context) {
		return new SettingsDao(context);
	}

	public static ReadingDao createReadingDao(Context context) {
		return new ReadingDao(context);
	}

	public static AlertsDao createAlertsDao(Context context) {
		return new AlertsDao(context);
	}

	public static AlertOccurrencesDao createOccurrencesDao(Context context) {
		return new AlertOccurrencesDao(context);
	}

	public static ActivationRepository createActivationRepository(Context context) {
		return new ActivationRepository(context);
	}

	public static MonitoringDao createMonitoringDao(Context context) {
		return new MonitoringDao(context);
	}

	public static NotificationsDao createNotificationsDao(Context context) {
		return new NotificationsDao(context);
	}
}

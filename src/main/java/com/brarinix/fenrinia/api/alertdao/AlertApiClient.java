package com.brarinix.fenrinia.api.alertdao;

import android.content.Context;

import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.storage.AlertsDao;
import com.brarinix.fenrinia.api.storage.DaoFactory;

/**
 * The alerts kept on this phone and their exchange with the family server.
 */
public final class AlertApiClient {

	private final AlertsDao dao;

	private AlertApiClient(Context context) {
		dao = DaoFactory.createAlertsDao(context);
	}

	public static AlertApiClient getInstance(Context context) {
		return new AlertApiClient(context);
	}

	/**
	 * The alert with this server id, or null when none is stored.
	 */
	public Alert getAlert(String alertId) {
		Alert alert = dao.querySelection(alertId);
		return alert.getUpdateTime() > 0 ? alert : null;
	}
}

package com.brarinix.fenrinia.api.alertdao;

import android.database.Cursor;

import java.util.List;

import com.brarinix.fenrinia.api.storage.Alert;

/**
 * The alerts kept on this phone: reads, local saves (marked for upload by their status) and the
 * exchange with the family server. The screens call some operations under more than one name.
 */
public interface AlertDao {

	/** The alert with this local id; a blank Alert when none is stored. */
	Alert findById(long localId);

	default Alert getAlert(long localId) {
		return findById(localId);
	}

	/** The alert with this server id, or null when none is stored. */
	Alert getAlert(String alertId);

	/** Stores the alert locally; returns its local id. */
	long save(Alert alert);

	default void saveAlert(Alert alert) {
		save(alert);
	}

	default long insert(Alert alert) {
		return save(alert);
	}

	/** The shown (not deleted) alerts of these types. */
	Cursor query(String[] types);

	/** The shown alerts of these types. */
	List findMatchingDetailed(String[] types);

	default List getAlerts(String[] types) {
		return findMatchingDetailed(types);
	}

	/** Every stored alert of these types, whatever its status. */
	List<Alert> findMatching(String[] types);

	List<Alert> findAll();

	Alert fromCursor(Cursor cursor);

	/** Uploads the changed alerts and stores the server's list. */
	void sync();

	default void refresh() {
		sync();
	}

	default void update() {
		sync();
	}
}

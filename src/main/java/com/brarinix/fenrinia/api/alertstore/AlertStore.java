package com.brarinix.fenrinia.api.alertstore;

import com.brarinix.fenrinia.api.storage.AccountProperties;
import com.brarinix.fenrinia.api.storage.Activation;
import com.brarinix.fenrinia.api.storage.ActivationRepository;
import com.brarinix.fenrinia.api.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The orders and activations the payment screens record. Records added are written to the
 * activations table on commit; each is looked up by its foreign id (the payment's key), newest
 * first.
 */
public final class AlertStore {
	private final ActivationRepository repository;
	private final List<AccountProperties> pending = new ArrayList<AccountProperties>();

	AlertStore(ActivationRepository repository) {
		this.repository = repository;
	}

	/**
	 * The newest record stored under the foreign id, or null when there is none.
	 */
	public AccountProperties getActivation(String foreignId) {
		Activation stored = repository.getByForeignId(foreignId);
		if (stored == null || stored.getId() == 0) {
			return null;
		}
		AccountProperties record = new AccountProperties();
		record.setId(stored.getId());
		record.setStatus(stored.getStatus());
		record.setCTime(stored.getCTime());
		record.setTimestamp(stored.getTimestamp());
		record.setSyncTime(stored.getSyncTime());
		record.setActivationId(stored.getActivationId());
		record.setForeignId(stored.getForeignId());
		record.setJsonData(stored.getJsonData());
		return record;
	}

	public AccountProperties get(String key) {
		return getActivation(key);
	}

	public void addActivation(AccountProperties record) {
		pending.add(record);
	}

	public void add(AccountProperties record) {
		addActivation(record);
	}

	public void put(AccountProperties record) {
		addActivation(record);
	}

	/**
	 * Writes the added records. Their foreignId and activationId properties fill the columns that
	 * the look-ups read; a record without a creation time gets the current one.
	 */
	public void commit() {
		for (AccountProperties record : pending) {
			if (record.getForeignId() == null) {
				record.setForeignId(record.getProperty("foreignId"));
			}
			if (record.getActivationId() == null) {
				record.setActivationId(record.getProperty("activationId"));
			}
			if (record.getCTime() == 0) {
				record.setCTime(TimeUtils.toSeconds(Calendar.getInstance()));
			}
			record.setId(repository.save(record));
		}
		pending.clear();
	}

	public void save() {
		commit();
	}
}

package com.brarinix.fenrinia.api.alertstore;

import android.content.Context;

import com.brarinix.fenrinia.api.storage.DaoFactory;

/**
 * Hands out the store of orders and activations, kept in the activations table.
 */
public final class AlertStoreFactory {

	private AlertStoreFactory() {
	}

	public static AlertStore create(Context context) {
		return new AlertStore(DaoFactory.createActivationRepository(context));
	}

	public static AlertStore getInstance(Context context) {
		return create(context);
	}
}

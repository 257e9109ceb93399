package com.brarinix.fenrinia.api.model;

import com.brarinix.fenrinia.api.storage.JsonPropertyStore;

/**
 * Base of a messenger message: a notifications row (creation time, status, server id, JSON data).
 */
public class PushMessageBase extends JsonPropertyStore {

	/** Seconds. */
	public void setCreationTime(int seconds) {
		setCTime(seconds);
	}
}

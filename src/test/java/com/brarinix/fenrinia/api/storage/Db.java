/*
 * Sets both static BaseDao fields, helper and database, to null together; instances are prevented.
 */
package com.brarinix.fenrinia.api.storage;

/**
 * BaseDao keeps one database helper per process; Robolectric gives each test a new application and
 * database, so tests drop the helper before they start.
 */
public final class Db {

	private Db() {
	}

	public static void reset() {
		BaseDao.helper = null;
		BaseDao.database = null;
	}
}

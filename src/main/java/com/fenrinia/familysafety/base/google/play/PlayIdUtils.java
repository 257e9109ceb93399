/*
 * Looks a sku up in a fixed table by linear scan and returns one column of the matching row.
 */
package com.fenrinia.familysafety.base.google.play;

/**
 * Maps a store product id (sku) to the numeric ids that the family server keeps a purchase under:
 * the app the product belongs to and the product itself. An unknown sku has neither (null).
 */
public final class PlayIdUtils {
	/**
	 * One row per product on sale: sku, app id, product id.
	 */
	private static final String[][] PRODUCTS = { { "com.fenrinia.base.family.bmac.monthly.subscription", "1", "1" } };

	/**
	 * Private constructor; the class is used only through its static methods.
	 */
	private PlayIdUtils() {
	}

	public static String getAppId(String sku) {
		String[] product = find(sku);
		return product == null ? null : product[1];
	}

	public static String getProductId(String sku) {
		String[] product = find(sku);
		return product == null ? null : product[2];
	}

	/**
	 * Exact, case-sensitive match on column 0, and the first matching row wins; a null sku matches
	 * no row because equals(null) is false.
	 */
	private static String[] find(String sku) {
		for (String[] product : PRODUCTS) {
			if (product[0].equals(sku)) {
				return product;
			}
		}
		return null;
	}
}

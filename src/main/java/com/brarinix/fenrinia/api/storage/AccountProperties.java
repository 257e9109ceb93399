package com.brarinix.fenrinia.api.storage;

/**
 * An order or activation as the payment screens record it: an Activation whose purchase details
 * (partner, e-mail, order status and id, foreign id, purchase time and token, gateway, the
 * product's ids) are kept as JSON properties.
 */
public class AccountProperties extends Activation {

	public void putProperty(String key, String value) {
		setProperty(key, value);
	}

	public void put(String key, String value) {
		setProperty(key, value);
	}

	/**
	 * Creation time, in milliseconds; kept in seconds.
	 */
	public void setTime(long millis) {
		setCTime((int) (millis / 1000));
	}

	/**
	 * Time of the record, in seconds.
	 */
	public void setDate(int seconds) {
		setTimestamp(seconds);
	}

	public void setFormattedDate(String date) {
		setProperty("purchaseDate", date);
	}

	public void setPurchaseTime(String date) {
		setFormattedDate(date);
	}

	public void setProductId(int productId) {
		setProperty("productId", productId + "");
	}

	public void setAppId(int appId) {
		setProperty("appId", appId + "");
	}
}

/*
 * Looks up a localized price and currency symbol for a product in a fixed table. The constructor
 * takes the country from the resources' locale, keeping "US" when it is empty, and maps a product
 * id to a table of rows keyed by two-letter country code. getPrice and getCurrencySymbol both go
 * through findPricing, which falls back to defaultPricing at each missing step, so they never read
 * from a null row.
 */
package com.fenrinia.familysafety.ui.payment;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public final class PaymentPricing {
	/**
	 * Raw map from product id to a HashMap of country code to String[]; the casts in findPricing
	 * rely on this shape.
	 */
	private HashMap pricingByProduct = new HashMap();

	private String countryCode = "US";

	/**
	 * Row layout: country name, two-letter code, three-letter code, currency code, price as text,
	 * currency symbol; identical to the US row.
	 */
	private String[] defaultPricing = new String[] { "United States", "US", "USA", "USD", "4.20", "$" };

	private Context context;

	public PaymentPricing(Context ctx) {
		context = ctx;

		// Uses the configured locale, not the SIM or network country.
		String country = context.getResources().getConfiguration().locale.getCountry();
		if (!TextUtils.isEmpty(country)) {
			countryCode = country;
		}

		HashMap productPricing;

		/* C O M    B A S E    F A M I L Y    B M A C */

		productPricing = new HashMap();
		productPricing.put("AU", new String[] { "Australia", "AU", "AUS", "AUD", "4.80", "$" });
		productPricing.put("AT", new String[] { "Austria", "AT", "AUT", "EUR", "3.49", "\u20AC" });
		productPricing.put("BE", new String[] { "Belgium", "BE", "BEL", "EUR", "3.49", "\u20AC" });
		productPricing.put("BR", new String[] { "Brazil", "BR", "BRA", "BRL", "10.25", "R$" });
		productPricing.put("CA", new String[] { "Canada", "CA", "CAN", "CAD", "4.73", "$" });
		productPricing.put("CZ", new String[] { "Czech Republic", "CZ", "CZE", "CZK", "70.22", "K\u010D" });
		productPricing.put("DK", new String[] { "Denmark", "DK", "DNK", "DKK", "31.50", "kr" });
		productPricing.put("EE", new String[] { "Estonia", "EE", "EST", "EUR", "3.49", "\u20AC" });
		productPricing.put("FI", new String[] { "Finland", "FI", "FIN", "EUR", "3.49", "\u20AC" });
		productPricing.put("FR", new String[] { "France", "FR", "FRA", "EUR", "3.49", "\u20AC" });
		productPricing.put("DE", new String[] { "Germany", "DE", "DEU", "EUR", "3.49", "\u20AC" });
		productPricing.put("GR", new String[] { "Greece", "GR", "GRC", "EUR", "3.49", "\u20AC" });
		productPricing.put("HK", new String[] { "Hong Kong", "HK", "HKG", "HKD", "16.50", "$" });
		productPricing.put("IN", new String[] { "India", "IN", "IND", "INR", "84.00", "\u20A8" });
		productPricing.put("IE", new String[] { "Ireland", "IE", "IRL", "EUR", "3.49", "\u20AC" });
		productPricing.put("IL", new String[] { "Israel", "IL", "ISR", "ILS", "15.90", "\u20AA" });
		productPricing.put("IT", new String[] { "Italy", "IT", "ITA", "EUR", "3.49", "\u20AC" });
		productPricing.put("JP", new String[] { "Japan", "JP", "JPN", "JPY", "320", "\u00A5" });
		productPricing.put("LU", new String[] { "Luxembourg", "LU", "LUX", "EUR", "3.49", "\u20AC" });
		productPricing.put("MX", new String[] { "Mexico", "MX", "MEX", "MXN", "37.00", "$" });
		productPricing.put("NL", new String[] { "Netherlands", "NL", "NLD", "EUR", "3.49", "\u20AC" });
		productPricing.put("NZ", new String[] { "New Zealand", "NZ", "NZL", "NZD", "5.10", "$" });
		productPricing.put("NO", new String[] { "Norway", "NO", "NOR", "NOK", "41.00", "kr" });
		productPricing.put("PL", new String[] { "Poland", "PL", "POL", "PLN", "9.10", "z\u0142" });
		productPricing.put("PT", new String[] { "Portugal", "PT", "PRT", "EUR", "3.49", "\u20AC" });
		productPricing.put("RU", new String[] { "Russia", "RU", "RUS", "RUB", "81.00", "\u0440\u0443\u0431" });
		productPricing.put("SG", new String[] { "Singapore", "SG", "SGP", "SGD", "4.85", "$" });
		productPricing.put("SK", new String[] { "Slovakia", "SK", "SVK", "EUR", "3.49", "\u20AC" });
		productPricing.put("SI", new String[] { "Slovenia", "SI", "SVN", "EUR", "3.49", "\u20AC" });
		productPricing.put("KR", new String[] { "South Korea", "KR", "KOR", "KRW", "3700", "\u20A9" });
		productPricing.put("ES", new String[] { "Spain", "ES", "ESP", "EUR", "3.49", "\u20AC" });
		productPricing.put("SE", new String[] { "Sweden", "SE", "SWE", "SEK", "41.00", "kr" });
		productPricing.put("CH", new String[] { "Switzerland", "CH", "CHE", "CHF", "6.50", "CHF" });
		productPricing.put("GB", new String[] { "United Kingdom", "GB", "GBR", "GBP", "2.49", "\u00A3" });
		productPricing.put("US", new String[] { "United States", "US", "USA", "USD", "4.20", "$" });

		// Only this product id has a table; any other id gets the default row.
		pricingByProduct.put("com.fenrinia.base.family.bmac.monthly.subscription", productPricing);
	}

	/**
	 * @param productId
	 *            The product ID to look the pricing up for.
	 * @return The currency symbol for the current country/product.
	 */
	public final String getCurrencySymbol(String productId) {
		String[] pricing = findPricing(productId);
		return pricing[5];
	}

	public final String getPrice(String productId) {
		String[] pricing = findPricing(productId);
		// Returned exactly as stored, for example "320" for JP with no decimals.
		return pricing[4];
	}

	/**
	 * An empty or null id, an unknown id, an empty table or a missing country each return the
	 * default; for example a locale country of FR gives "3.49", while a country not in the table
	 * gives "4.20".
	 */
	private String[] findPricing(String productId) {
		if (TextUtils.isEmpty(productId)) {
			return this.defaultPricing;
		} else {
			HashMap productPricing = (HashMap) this.pricingByProduct.get(productId);

			if (productPricing == null) {
				return defaultPricing;
			} else if (productPricing.isEmpty()) {
				return this.defaultPricing;
			} else {
				String[] finalPrice = (String[]) productPricing.get(this.countryCode);
				if (finalPrice == null) {
					return this.defaultPricing;
				} else {
					return finalPrice;
				}
			}
		}
	}

}

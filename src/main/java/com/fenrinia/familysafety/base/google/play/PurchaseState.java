/*
 * Plain enum of the four states passed to onPurchaseStateChange.
 */
package com.fenrinia.familysafety.base.google.play;

/**
 * State of a purchased item as the store reports it.
 */
public enum PurchaseState {
	PURCHASED, CANCELED, REFUNDED, EXPIRED
}

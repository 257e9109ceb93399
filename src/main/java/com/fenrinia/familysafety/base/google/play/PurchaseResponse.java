/*
 * Callers compare an answer with RESULT_OK to tell success apart from every kind of failure.
 */
package com.fenrinia.familysafety.base.google.play;

/**
 * The store's answer to a purchase request. Only RESULT_OK means the request went through.
 */
public enum PurchaseResponse {
	RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR
}

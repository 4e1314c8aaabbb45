/*
 * Stand-in for com.example.android.trivialdrivesample.util.Purchase (outside code, the in-app
 * billing helper): one purchase of a product. The stand-in never makes one, as it answers unpaid.
 */
package com.example.android.trivialdrivesample.util;

/** A purchase: the product (sku) and the store's original JSON for it. */
public class Purchase {

	private final String sku;
	private final String originalJson;

	public Purchase(String sku, String originalJson) {
		this.sku = sku;
		this.originalJson = originalJson;
	}

	public String getSku() {
		return sku;
	}

	public String getOriginalJson() {
		return originalJson;
	}
}

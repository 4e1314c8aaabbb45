/*
 * Stand-in for com.example.android.trivialdrivesample.util.Inventory (outside code, the in-app
 * billing helper): the products the player owns.
 */
package com.example.android.trivialdrivesample.util;

import java.util.HashMap;
import java.util.Map;

/** The purchases owned, by product (sku). */
public class Inventory {

	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	/** The owned purchase of a product, or null. */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}

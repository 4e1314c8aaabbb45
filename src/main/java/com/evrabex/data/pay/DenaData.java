package com.evrabex.data.pay;

/**
 * One product of the platform pay list (PayHandler.resDenaList), in the packet's field order.
 */
public class DenaData {
	public String productId;
	public String name;
	public String description;
	public int price;
	public String currency;

	public DenaData(String productId, String name, String description, int price, String currency) {
		this.productId = productId;
		this.name = name;
		this.description = description;
		this.price = price;
		this.currency = currency;
	}
}

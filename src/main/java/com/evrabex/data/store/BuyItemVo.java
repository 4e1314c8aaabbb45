package com.evrabex.data.store;

/**
 * One purchase (or gift) request: how many, the time code of the chosen price row
 * (StoreItemVo.prices[i][0]) and the store item.
 */
public class BuyItemVo {
	public byte count;
	public byte timeType;
	public StoreItemVo item;

	public BuyItemVo(byte count, byte timeType, StoreItemVo item) {
		this.count = count;
		this.timeType = timeType;
		this.item = item;
	}
}

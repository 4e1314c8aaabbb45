package com.dorvafen.channelutil.pay;

/**
 * One price of the pay table the server sends: the carrier it is for (-1 SMS, 0 mobile, 1
 * unicom, 2 telecom), its id, the money paid and the gold the player gets.
 */
public class PayData {
	public byte type;
	public int id;
	public int money;
	public int gold;

	public PayData(byte type, int id, int money, int gold) {
		this.type = type;
		this.id = id;
		this.money = money;
		this.gold = gold;
	}
}

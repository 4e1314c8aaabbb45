/*
 * Holds one day cell of the sign-in calendar. The date and signed flag come from the Packet, while
 * currMonth is set by the caller.
 */
package com.evrabex.data.podium;

import com.evrabex.net.Packet;

/** 签到月数据  （页面用）*/
public class MpMonthData {
	/** 本月几号 */
	public byte date;
	/** 是否签到了这一天 */
	public byte signed;
	public boolean currMonth;
	
	public MpMonthData (Packet msg,boolean currMonth) {
		date = msg.decodeByte();
		signed = msg.decodeByte();
		this.currMonth =currMonth;
	}
	
}

/*
 * Integer codes for the pay options, which PayMainSMSChannel compares with the selected layout
 * index.
 */
package com.dorvafen.channelutil;

public class PayChannel {

	/** 在线充值(MYCARD) */
	public static final int PAY_MYCARD = 0;
	/** 手机充值 */
	public static final int PAY_CHANNEL = 1;
	/** 充值MO9 */
	public static final int PAY_MO9 = 2;
	/** 充值MOL */
	public static final int PAY_MOL = 3;

}

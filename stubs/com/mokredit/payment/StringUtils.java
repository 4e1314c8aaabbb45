/*
 * Stand-in for com.mokredit.payment.StringUtils (outside code, a payment library's string helper):
 * only the member the game calls.
 */
package com.mokredit.payment;

/** String helpers. */
public class StringUtils {

	/** True when the string is neither null nor empty. */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}

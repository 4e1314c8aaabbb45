package com.evrabex.data.room;

/**
 * Room settings the server gives with the role data.
 */
public class RoomConfig {
	/**
	 * True when the account plays on the local (home) service, false for the international one;
	 * the arena's change button shows which.
	 */
	public static boolean openLocalOrInterService;
}

package com.evrabex.data.newhand;

import java.util.HashSet;

/**
 * Which newhand help texts the hero has already been shown this session.
 */
public class NewHandHelp {

	private static HashSet<Integer> shown = new HashSet<Integer>();

	/** Starts afresh for the hero that just logged in. */
	public static void init() {
		shown.clear();
	}
}

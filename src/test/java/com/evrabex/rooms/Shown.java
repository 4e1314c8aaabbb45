package com.evrabex.rooms;

import com.evrabex.Player;

import java.util.function.BooleanSupplier;

/** Waits for the server's answers in the room tests. */
final class Shown {

	private Shown() {
	}

	/** Lets frames run until the server's answer made cond true, at most max frames. */
	static void until(Player player, BooleanSupplier cond, int max) {
		for (int i = 0; i < max && !cond.getAsBoolean(); i++) {
			player.frames(1);
		}
		if (!cond.getAsBoolean()) {
			throw new AssertionError("no answer after " + max + " frames");
		}
	}
}

package com.evrabex.game.room.roomview;

import com.evrabex.common.Rectangle;
import com.evrabex.game.room.RoomSeats;

/**
 * The seats of the arena room: three in a row for the usual modes, or two facing each other
 * across the "VS" in the fire mode (1 against 1), above the fire mode's intro at (239, 234).
 */
public class ArenaSeats extends RoomSeats {

	private ArenaView arena;
	private boolean fireMode;

	public ArenaSeats(ArenaView arena) {
		this.arena = arena;
	}

	/** The room went to the fire mode: two seats, laid out by the next initLayout(). */
	public void changeFireMode() {
		fireMode = true;
	}

	@Override
	public void initLayout() {
		fireMode = arena.getMode() == 1;
		if (fireMode) {
			seats = new Rectangle[] { new Rectangle(180, 110, 130, 120), new Rectangle(352, 110, 130, 120) };
		} else {
			seats = new Rectangle[] { new Rectangle(40, 110, 125, 220), new Rectangle(170, 110, 125, 220),
					new Rectangle(300, 110, 125, 220) };
		}
		init();
	}
}

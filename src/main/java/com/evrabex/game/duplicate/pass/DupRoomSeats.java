package com.evrabex.game.duplicate.pass;

import com.evrabex.common.Rectangle;
import com.evrabex.game.room.RoomSeats;

/**
 * The four seats of the dungeon room, in a row under the stage choice.
 */
public class DupRoomSeats extends RoomSeats {

	private DuplicateRoom room;

	public DupRoomSeats(DuplicateRoom room) {
		this.room = room;
		initLayout();
	}

	@Override
	public void initLayout() {
		seats = new Rectangle[4];
		for (int i = 0; i < seats.length; i++) {
			seats[i] = new Rectangle(30 + i * 145, 205, 135, 200);
		}
		init();
	}
}

package com.evrabex.game.room;

import com.evrabex.data.room.RoomInfo;
import com.evrabex.game.room.roomview.ArenaView;
import com.evrabex.window.Activity;

/**
 * The arena part of the game (GameController flag 2): its room (ArenaView) is entered from the
 * town square (see EnterRoomController); a match found there goes on to the waiting screen of the
 * battle.
 */
public class RoomController extends EnterRoomController {

	private static RoomController instance;

	public RoomController(boolean inRoom) {
		super(RoomInfo.MODLE_ARENA, inRoom);
		instance = this;
	}

	public static RoomController getInstance() {
		return instance;
	}

	@Override
	protected Activity newRoom() {
		return new ArenaView();
	}

	/** Closes the room screen and leaves the arena for the town square. */
	public void showRoomList() {
		backToSquare();
	}

	/** The match was found: the room screen gives way to the battle's waiting screen. */
	public void showWaitBattleView() {
		closeChild();
		show(new WaitBattleView(WaitBattleView.FLAG_ARENA, false));
	}

	@Override
	public void destroy() {
		super.destroy();
		if (instance == this) {
			instance = null;
		}
	}
}

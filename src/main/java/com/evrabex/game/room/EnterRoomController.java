package com.evrabex.game.room;

import com.evrabex.game.GameController;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.window.Activity;
import com.evrabex.window.Controller;
import com.evrabex.window.WaitingShow;

/**
 * Base of the parts of the game that are one room entered from the town square (the arena and
 * the dungeons). Entering the part asks the server for a room of its mode and shows the room
 * screen (newRoom()) once the server put the hero in one; a refusal goes back to the square.
 * After a battle the part shows the room the hero is still in. There is no list of rooms: leaving
 * a room goes back to the square.
 */
public abstract class EnterRoomController extends Controller {

	protected RoomHandler roomHandler;
	/** True from the enter request until the server answers it. */
	protected boolean waitJoin;
	/** The room mode asked for (RoomInfo.MODLE_*). */
	private byte mode;
	/** Back from a battle: the hero is still in the room that RoomHandler holds. */
	private boolean inRoom;

	protected EnterRoomController(byte mode, boolean inRoom) {
		this.mode = mode;
		this.inRoom = inRoom;
		roomHandler = ConnPool.getRoomHandler();
	}

	/** Tells the server the hero leaves the room. */
	public static void quitRoom() {
		ConnPool.getRoomHandler().reqQuitRoom();
	}

	/** A new room screen of this part. */
	protected abstract Activity newRoom();

	@Override
	public void init() {
		if (inRoom) {
			show(newRoom());
			return;
		}
		roomHandler.joinHandlerEnable = false;
		roomHandler.reqEnterRoom(mode);
		waitJoin = true;
		WaitingShow.show();
	}

	@Override
	public void doing() {
		if (waitJoin && roomHandler.joinHandlerEnable) {
			roomHandler.joinHandlerEnable = false;
			waitJoin = false;
			WaitingShow.cancel();
			if (roomHandler.joinOption == 0) {
				show(newRoom());
			} else {
				backToSquare();
				return;
			}
		}
		if (doingRoom()) {
			return;
		}
		super.doing();
	}

	/** The part's own step of the frame before the screens'; true when it changed the screen. */
	protected boolean doingRoom() {
		return false;
	}

	/** Closes the room screen and leaves the part for the town square. */
	protected void backToSquare() {
		closeChild();
		GameController.getInstance().initFlag(GameController.FLAG_SQUARE);
	}

	protected void closeChild() {
		Activity c = child;
		if (c != null) {
			c.destroy();
		}
	}
}

package com.evrabex.game.room;

import com.evrabex.data.room.RoomInfo;
import com.evrabex.game.GameController;
import com.evrabex.game.room.roomview.ArenaView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.window.Activity;
import com.evrabex.window.Controller;
import com.evrabex.window.WaitingShow;

/**
 * The arena part of the game (GameController flag 2). Entering it asks the server for an arena
 * room and shows the room (ArenaView) once the server put the hero in one; a match found there
 * goes on to the waiting screen of the battle, and after the battle the room is shown again.
 * The arena has no list of rooms of its own: they are entered from the town square, so leaving a
 * room goes back to the square.
 */
public class RoomController extends Controller {

	private static RoomController instance;

	private RoomHandler roomHandler;
	/** True from the enter request until the server answers it. */
	private boolean waitJoin;

	public RoomController() {
		instance = this;
		roomHandler = ConnPool.getRoomHandler();
	}

	public static RoomController getInstance() {
		return instance;
	}

	/** Tells the server the hero leaves the room. */
	public static void quitRoom() {
		ConnPool.getRoomHandler().reqQuitRoom();
	}

	@Override
	public void init() {
		roomHandler.joinHandlerEnable = false;
		roomHandler.reqEnterRoom(RoomInfo.MODLE_ARENA);
		waitJoin = true;
		WaitingShow.show();
	}

	/** Back from the battle: the room is shown again. */
	@Override
	public void resume() {
		if (child == null) {
			show(new ArenaView());
		}
	}

	@Override
	public void doing() {
		if (waitJoin && roomHandler.joinHandlerEnable) {
			roomHandler.joinHandlerEnable = false;
			waitJoin = false;
			WaitingShow.cancel();
			if (roomHandler.joinOption == 0) {
				show(new ArenaView());
			} else {
				showRoomList();
				return;
			}
		}
		super.doing();
	}

	/** Closes the room screen and leaves the arena for the town square. */
	public void showRoomList() {
		closeChild();
		GameController.getInstance().initFlag(GameController.FLAG_SQUARE);
	}

	/** The match was found: the room screen gives way to the battle's waiting screen. */
	public void showWaitBattleView() {
		closeChild();
		show(new WaitBattleView(WaitBattleView.FLAG_ARENA, false));
	}

	private void closeChild() {
		Activity c = child;
		if (c != null) {
			c.destroy();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if (instance == this) {
			instance = null;
		}
	}
}

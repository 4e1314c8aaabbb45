package com.evrabex.game.duplicate;

import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.duplicate.data.DuplicateData;
import com.evrabex.data.duplicate.data.PassData;
import com.evrabex.data.room.RoomInfo;
import com.evrabex.game.GameController;
import com.evrabex.game.duplicate.pass.DuplicateRoom;
import com.evrabex.game.room.WaitBattleView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.resource.Strings;
import com.evrabex.window.Activity;
import com.evrabex.window.Controller;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.vngame.gunny.R;

/**
 * The dungeon part of the game (GameController flag 3). Entering it asks the server for a dungeon
 * room and shows the room (DuplicateRoom) once the hero is in one; the room master chooses the
 * stage through changeDup, and a match found goes on to the battle's waiting screen. The dungeons
 * have no room list of their own: they are entered from the town square, so leaving a room goes
 * back to the square.
 */
public class DuplicateController extends Controller {

	private static DuplicateController instance;

	private RoomHandler roomHandler;
	private boolean waitJoin;

	public DuplicateController() {
		instance = this;
		roomHandler = ConnPool.getRoomHandler();
	}

	public static DuplicateController getInstance() {
		return instance;
	}

	/** Tells the server the hero leaves the room. */
	public static void quitRoom() {
		ConnPool.getRoomHandler().reqQuitRoom();
	}

	@Override
	public void init() {
		MainlandDatas.getInstance().loadDupIcon();
		roomHandler.joinHandlerEnable = false;
		roomHandler.matchHandlerEnable = false;
		roomHandler.reqEnterRoom(RoomInfo.MODLE_DUP);
		waitJoin = true;
		WaitingShow.show();
	}

	/** Back from the battle: the room is shown again. */
	@Override
	public void resume() {
		if (child == null) {
			show(new DuplicateRoom());
		}
	}

	@Override
	public void doing() {
		if (waitJoin && roomHandler.joinHandlerEnable) {
			roomHandler.joinHandlerEnable = false;
			waitJoin = false;
			WaitingShow.cancel();
			if (roomHandler.joinOption == 0) {
				show(new DuplicateRoom());
			} else {
				showDupList();
				return;
			}
		}
		// The room's start leads to the match; the room gives way to the battle's waiting screen.
		if (!waitJoin && roomHandler.matchHandlerEnable && child instanceof DuplicateRoom) {
			roomHandler.matchHandlerEnable = false;
			if (roomHandler.matchOption == 0) {
				closeChild();
				show(new WaitBattleView(WaitBattleView.FLAG_DUPLICATE, false));
				return;
			}
		}
		super.doing();
	}

	/**
	 * The room master picked a dungeon, stage and difficulty: a locked dungeon only tells the level
	 * it opens at; otherwise the choice is sent, and the room takes it when the server confirms.
	 */
	public void changeDup(DuplicateData dup, PassData pass, byte dif) {
		if (dup == null || pass == null) {
			return;
		}
		if (!dup.unlock) {
			MessageManager.getInstance().addMessageItem(
					new MessageItem(String.format(Strings.getString(R.string.room_start_tip_1), dup.unlockLevel)));
			return;
		}
		ConnPool.getPveHandler().passChooseEnable = false;
		ConnPool.getPveHandler().reqChoosePass(pass.id, dif);
		WaitingShow.show();
	}

	/** Closes the room screen and leaves the dungeons for the town square. */
	public void showDupList() {
		closeChild();
		GameController.getInstance().initFlag(GameController.FLAG_SQUARE);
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
		MainlandDatas.getInstance().destroyDupIcon();
		if (instance == this) {
			instance = null;
		}
	}
}

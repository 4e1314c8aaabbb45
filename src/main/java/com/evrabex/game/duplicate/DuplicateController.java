package com.evrabex.game.duplicate;

import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.duplicate.data.DuplicateData;
import com.evrabex.data.duplicate.data.PassData;
import com.evrabex.data.room.RoomInfo;
import com.evrabex.game.duplicate.pass.DuplicateRoom;
import com.evrabex.game.room.EnterRoomController;
import com.evrabex.game.room.WaitBattleView;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Strings;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.vngame.gunny.R;

/**
 * The dungeon part of the game (GameController flag 3): its room (DuplicateRoom) is entered from
 * the town square (see EnterRoomController); the room master chooses the stage through changeDup,
 * and a match found goes on to the battle's waiting screen.
 */
public class DuplicateController extends EnterRoomController {

	private static DuplicateController instance;

	public DuplicateController(boolean inRoom) {
		super(RoomInfo.MODLE_DUP, inRoom);
		instance = this;
	}

	public static DuplicateController getInstance() {
		return instance;
	}

	@Override
	public void init() {
		MainlandDatas.getInstance().loadDupIcon();
		roomHandler.matchHandlerEnable = false;
		super.init();
	}

	@Override
	protected Activity newRoom() {
		return new DuplicateRoom();
	}

	/** The room's start leads to the match; the room gives way to the battle's waiting screen. */
	@Override
	protected boolean doingRoom() {
		if (!waitJoin && roomHandler.matchHandlerEnable && child instanceof DuplicateRoom) {
			roomHandler.matchHandlerEnable = false;
			if (roomHandler.matchOption == 0) {
				closeChild();
				show(new WaitBattleView(WaitBattleView.FLAG_DUPLICATE, false));
				return true;
			}
		}
		return false;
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
		backToSquare();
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

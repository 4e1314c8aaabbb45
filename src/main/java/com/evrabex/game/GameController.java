package com.evrabex.game;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.game.room.RoomController;
import com.evrabex.game.room.WaitBattleView;
import com.evrabex.game.square.CitySquare;
import com.evrabex.game.square.gametips.Tips;
import com.evrabex.window.Activity;
import com.evrabex.window.Controller;

import javax.microedition.lcdui.Graphics;

/**
 * The game, once a role has entered it: holds one part at a time, chosen by its flag (0 the town
 * square, 1 a battle, 2 the arena rooms, 3 the dungeon rooms), each a controller of its own. It
 * draws the newhand guide and the game tips over the part, and gives the guide the pointer first.
 */
public class GameController extends Controller {

	public static final byte FLAG_SQUARE = 0;
	public static final byte FLAG_BATTLE = 1;
	public static final byte FLAG_ARENA = 2;
	public static final byte FLAG_DUPLICATE = 3;

	private static GameController instance;

	private byte flag;
	private CitySquare citySquare;
	/**
	 * The room part a battle was started from: its waiting screen closes the part, but the hero
	 * stays in the room, which resumeFlag shows again.
	 */
	private byte roomFlag = -1;
	private boolean canShowGuideOver;
	/** Set while painting, so a part that paints its parent does not loop back here. */
	private boolean painting;

	/**
	 * flag 0 enters the town square; flag 1 (a new role) enters its first battle, which the server
	 * has already matched.
	 */
	public GameController(byte flag) {
		instance = this;
		this.flag = flag;
	}

	public static GameController getInstance() {
		return instance;
	}

	@Override
	public void init() {
		NewhandGuide.getInstance().startGuide();
		if (flag == FLAG_BATTLE && BattleController.getInstance() == null) {
			// The first battle of a new role is loaded like any other, by its waiting screen.
			Controller loading = new Controller() {
			};
			show(loading);
			loading.show(new WaitBattleView(WaitBattleView.FLAG_FIRSTTIME, false));
		} else {
			initFlag(flag);
		}
	}

	/**
	 * Leaves the current part and enters part f. A battle must have been built (and loaded) by its
	 * waiting screen before f is 1.
	 */
	public void initFlag(byte f) {
		enter(f, false);
	}

	/**
	 * Goes back from a battle to the room part f it was started from, showing the room the hero is
	 * still in; a part the battle was not started from is entered anew.
	 */
	public void resumeFlag(byte f) {
		enter(f, roomFlag == f);
	}

	private void enter(byte f, boolean inRoom) {
		Activity old = child;
		child = null;
		if (old != null && old != BattleController.getInstance()) {
			// A battle destroys itself before it leaves.
			old.destroy();
		}
		roomFlag = f == FLAG_BATTLE ? flag : -1;
		flag = f;
		switch (f) {
		case FLAG_SQUARE:
			citySquare = new CitySquare();
			show(citySquare);
			break;
		case FLAG_BATTLE:
			citySquare = null;
			show(BattleController.getInstance());
			break;
		case FLAG_ARENA:
			citySquare = null;
			show(new RoomController(inRoom));
			break;
		case FLAG_DUPLICATE:
			citySquare = null;
			show(new DuplicateController(inRoom));
			break;
		}
	}

	/** Shows the town square with nothing over it, entering it when the game is elsewhere. */
	public void jumpToCitySquare() {
		if (flag == FLAG_SQUARE && citySquare != null && child == citySquare) {
			citySquare.backToSquare();
		} else {
			initFlag(FLAG_SQUARE);
		}
	}

	public byte getFlag() {
		return flag;
	}

	public BattleController getBattle() {
		return BattleController.getInstance();
	}

	public CitySquare getCitySquare() {
		return citySquare;
	}

	/** Called when a battle ends: the guide may show its end again. */
	public void setCanShowGuideOver(boolean canShowGuideOver) {
		this.canShowGuideOver = canShowGuideOver;
	}

	@Override
	public void doing() {
		super.doing();
		Tips.getInstance().doing();
	}

	@Override
	public void paint(Graphics g) {
		if (painting) {
			return;
		}
		painting = true;
		try {
			super.paint(g);
		} finally {
			painting = false;
		}
		NewhandGuide.getInstance().draw(g);
		Tips.getInstance().draw(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (!NewhandGuide.getInstance().pointerPressed(x, y)) {
			super.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (!NewhandGuide.getInstance().pointerDragged(x, y)) {
			super.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (!NewhandGuide.getInstance().pointerReleased(x, y)) {
			super.pointerReleased(x, y);
		}
	}

	/** Leaves the game: every part is closed. */
	@Override
	public void destroy() {
		Activity old = child;
		child = null;
		if (old != null && old != BattleController.getInstance()) {
			old.destroy();
		}
		citySquare = null;
		NewhandGuide.getInstance().endGuiding();
		Tips.getInstance().closeTips();
		super.destroy();
	}
}

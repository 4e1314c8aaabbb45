package com.evrabex.game.square;

import com.evrabex.game.square.subview.CitySquareView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.resource.SoundManager;
import com.evrabex.window.Activity;
import com.evrabex.window.Controller;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * The town square part of the game: a controller whose first screen is the CitySquareView, with
 * the town music playing. The buildings' screens are shown over that view.
 */
public class CitySquare extends Controller {

	/**
	 * Scroll position of the square's foreground (0 to 800), kept while the square is left and
	 * rebuilt, so it opens again where the player was.
	 */
	public static int recordX;

	private static CitySquare instance;

	private CitySquareView citySquareView;

	/** Set while painting: the square view paints its parent (this) first, which must not loop. */
	private boolean painting;

	public CitySquare() {
		instance = this;
	}

	/** The square of the running game, or null before the game entered it. */
	public static CitySquare getInstance() {
		return instance;
	}

	@Override
	public void init() {
		SoundManager.getInstance().loadSound(R.raw.town);
		SoundManager.getInstance().playSound(R.raw.town, true);
		citySquareView = new CitySquareView();
		show(citySquareView);
		// A square built again (back from the arena or a dungeon) shows the players the server
		// last named as standing there.
		RoomHandler roomHandler = ConnPool.getRoomHandler();
		if (roomHandler.roleVoList.size() > 0) {
			roomHandler.ShowOption = roomHandler.roleVoList.size();
			roomHandler.showHandlerEnable = true;
		}
	}

	public CitySquareView getCitySquareView() {
		return citySquareView;
	}

	/** Closes every screen shown over the square view, so the square is on top again. */
	public void backToSquare() {
		if (citySquareView == null) {
			return;
		}
		Activity over = citySquareView.getChild();
		if (over != null) {
			over.destroy();
		}
		citySquareView.resume();
	}

	/**
	 * Ticks the chain as Controller does, except that the square view ticks only while it is on
	 * top: the screens opened over it that keep it running call its doing() themselves, and the
	 * others must not have it take their replies (a role's details, for one).
	 */
	@Override
	public void doing() {
		Activity a = child;
		while (a != null) {
			if (a != citySquareView || a.getChild() == null) {
				a.doing();
			}
			if (a instanceof Controller) {
				break;
			}
			a = a.getChild();
		}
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
	}

	@Override
	public void destroy() {
		super.destroy();
		SoundManager.getInstance().stopSound(R.raw.town);
		citySquareView = null;
	}
}

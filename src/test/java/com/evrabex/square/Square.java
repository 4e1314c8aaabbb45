package com.evrabex.square;

import com.evrabex.MainController;
import com.evrabex.Player;
import com.evrabex.game.square.podium.MpView;
import com.evrabex.net.ConnPool;
import com.evrabex.window.WaitingShow;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import stubserver.GameServer;

/** The steps and looks that the town square's tests share. */
final class Square {

	private Square() {
	}

	/** Runs frames until the condition holds, at most max. */
	static void until(Player player, int max, BooleanSupplier condition) {
		for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
			player.frames(1);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not met after " + max + " frames; screen is " + player.screen());
		}
	}

	/** Runs frames until the message is shown or waiting. */
	static void untilMessage(Player player, int max, String text) throws Exception {
		for (int i = 0; i < max && !Player.messages().contains(text); i++) {
			player.frames(1);
		}
		if (!Player.messages().contains(text)) {
			throw new AssertionError("no message \"" + text + "\"; messages are " + Player.messages());
		}
	}

	/** Runs frames until the screen is the named one and no waiting sign holds the input. */
	static void open(Player player, String screen) {
		player.waitFor(screen, 60);
		until(player, 100, () -> !WaitingShow.isShowing());
	}

	/** The back key, once no waiting sign holds the input. */
	static void back(Player player) {
		until(player, 100, () -> !WaitingShow.isShowing());
		MainController.getInstance().keyPressed(4);
		player.frames(1);
		MainController.getInstance().keyReleased(4);
		player.frames(2);
	}

	/** Makes an account with one role on the stand-in server, as another player would have. */
	static GameServer.Role addRole(String account, String name) throws Exception {
		GameServer.Account a = GameServer.addAccount(account, "secret1");
		Method m = GameServer.class.getDeclaredMethod("addRole", GameServer.Account.class, String.class, byte.class);
		m.setAccessible(true);
		return (GameServer.Role) m.invoke(null, a, name, (byte) 1);
	}

	/**
	 * From the square as entered, drags it to its right end and taps the podium there; returns
	 * once the podium's list came.
	 */
	static MpView openPodium(Player player) {
		player.drag(600, 250, 200, 250);
		player.frames(30);
		player.drag(600, 250, 200, 250);
		player.frames(30);
		player.tap(610, 300);
		MpView podium = player.waitFor(MpView.class, 20);
		until(player, 100, () -> ConnPool.getPodiumHandler().mpDatas.size() > 0);
		// the first entry's panel asks for its data; the podium takes taps once it came
		until(player, 100, () -> !WaitingShow.isShowing());
		return podium;
	}
}

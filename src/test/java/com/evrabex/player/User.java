package com.evrabex.player;

import com.evrabex.MainController;
import com.evrabex.Player;
import com.evrabex.data.item.BagItems;

import java.util.function.BooleanSupplier;

/** The steps and looks that the player's screens' tests share. */
final class User {

	/** The x of the square's menu buttons (MenuShow's order), all at y 453. */
	static final int CHAT = 95, BAG = 243, SMITHY = 317, PET = 391, AUCTION = 465, VIP = 539, SETTINGS = 761;

	private User() {
	}

	/** From a fresh start into the square, then taps the menu button at x. */
	static Player open(int menuX) throws Exception {
		Player player = Player.start();
		player.enterGame();
		player.frames(10);
		player.tap(menuX, 453);
		player.frames(30);
		return player;
	}

	/** Taps the bag grid's slot i (five columns of 62 from (423, 128)). */
	static void tapSlot(Player player, int i) {
		player.tap(423 + (i % 5) * 62 + 31, 128 + (i / 5) * 62 + 31);
		player.frames(10);
	}

	/** The bag slot holding the named item, or -1. */
	static int slotOf(String name) {
		BagItems bag = BagItems.getInstance();
		for (int i = 0; i < bag.getSize(); i++) {
			if (bag.getByIndex(i) != null && bag.getByIndex(i).getItemBase().getName().equals(name)) {
				return i;
			}
		}
		return -1;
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

	/** The back key. */
	static void back(Player player) {
		MainController.getInstance().keyPressed(4);
		player.frames(1);
		MainController.getInstance().keyReleased(4);
		player.frames(2);
	}
}

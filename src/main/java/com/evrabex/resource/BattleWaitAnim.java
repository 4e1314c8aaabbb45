package com.evrabex.resource;

import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The "looking for opponents" animation of the rooms: image and animation "user/room/battle_wait"
 * (see ImagesUtil.createImage(dir, name) and AnimiInfo), loaded once by load and freed by clean;
 * each room makes its own player with init.
 */
public class BattleWaitAnim {
	private static Image img;
	private static AnimiInfo info;
	private AnimiPlayer player;

	public static void load() {
		if (img == null) {
			img = ImagesUtil.createImage("user/room", "battle_wait");
			info = new AnimiInfo("/user/room/battle_wait");
		}
	}

	public static void clean() {
		if (img != null) {
			img.recycle();
			img = null;
		}
		info = null;
	}

	public void init() {
		load();
		player = new AnimiPlayer(info, img);
		player.setDuration(2);
	}

	public void doing() {
		if (player != null) {
			player.nextFrame(true);
		}
	}

	public void draw(Graphics g, int x, int y) {
		if (player != null && img != null) {
			player.draw(g, x, y);
		}
	}
}

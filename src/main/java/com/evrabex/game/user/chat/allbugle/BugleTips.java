package com.evrabex.game.user.chat.allbugle;

/**
 * The strip that shows the newest bugle message over the screen; it is hidden while a battle runs
 * (setView(false)) and shown again after it.
 */
public class BugleTips {

	private static BugleTips instance;
	/** 是否显示 */
	private boolean view = true;

	public static BugleTips getInstance() {
		if (instance == null) {
			instance = new BugleTips();
		}
		return instance;
	}

	public void setView(boolean view) {
		this.view = view;
	}
}

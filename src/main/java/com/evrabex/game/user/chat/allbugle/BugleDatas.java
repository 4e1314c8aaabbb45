package com.evrabex.game.user.chat.allbugle;

import java.util.ArrayList;

/**
 * The bugle (whole-server horn) messages received, oldest first; at most MAX_SIZE are kept.
 * Each is {sender, VIP title, bugle kind, content}.
 */
public class BugleDatas {

	public static final int MAX_SIZE = 20;

	private static BugleDatas instance;
	private ArrayList<String[]> bugles = new ArrayList<String[]>();

	public static BugleDatas getInstance() {
		if (instance == null) {
			instance = new BugleDatas();
		}
		return instance;
	}

	public void addBugle(String senderName, String vipTitle, String bugle, String content) {
		bugles.add(new String[] { senderName, vipTitle, bugle, content });
		while (bugles.size() > MAX_SIZE) {
			bugles.remove(0);
		}
	}
}

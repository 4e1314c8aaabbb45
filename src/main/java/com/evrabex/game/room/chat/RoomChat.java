package com.evrabex.game.room.chat;

import com.evrabex.tool.text.MultiText;
import com.evrabex.tool.SimpleUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The chat said in a room: each player's last line, shown as a bubble over their seat for a few
 * seconds. AttachHandler adds the lines while a room is open; the room's doing() ages them.
 */
public class RoomChat {
	/** How long a line stays, in milliseconds. */
	public static final long SHOW_TIME = 5000L;
	/** Width the bubble text wraps at. */
	public static final int TEXT_WIDTH = 140;

	private static RoomChat instance;

	/** One player's last line. */
	public static class ChatLine {
		public String text;
		public MultiText mt;
		public long time;
	}

	private final HashMap<Integer, ChatLine> lines = new HashMap<Integer, ChatLine>();

	public static RoomChat getInstance() {
		if (instance == null) {
			instance = new RoomChat();
		}
		return instance;
	}

	/** Shows text as the last line of the sender. */
	public synchronized void add(int senderId, String text) {
		ChatLine line = new ChatLine();
		line.text = text;
		line.mt = MultiText.parse(text, SimpleUtil.SSMALL_FONT, TEXT_WIDTH);
		line.time = System.currentTimeMillis();
		lines.put(senderId, line);
	}

	/** The sender's line while it is shown, or null. */
	public synchronized ChatLine get(int senderId) {
		return lines.get(senderId);
	}

	/** Drops the lines that have been shown long enough. */
	public synchronized void doing() {
		long now = System.currentTimeMillis();
		Iterator<Map.Entry<Integer, ChatLine>> it = lines.entrySet().iterator();
		while (it.hasNext()) {
			if (now - it.next().getValue().time > SHOW_TIME) {
				it.remove();
			}
		}
	}

	/** Drops every line, as when the room is left. */
	public synchronized void clear() {
		lines.clear();
	}
}

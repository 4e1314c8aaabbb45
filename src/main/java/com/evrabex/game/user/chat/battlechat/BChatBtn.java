package com.evrabex.game.user.chat.battlechat;

/**
 * The channel a battle chat speaks in, kept between battle chats and reset when a battle ends:
 * 2 all players, 4 the hero's side.
 */
public class BChatBtn {

	public static final byte CHANNEL_ALL = 2;
	public static final byte CHANNEL_TEAM = 4;

	private static byte channel = CHANNEL_ALL;

	public static byte getChannel() {
		return channel;
	}

	public static void setChannel(byte c) {
		channel = c;
	}

	public static void clearChannel() {
		channel = CHANNEL_ALL;
	}
}

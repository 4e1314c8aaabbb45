package com.evrabex.game.user;

import com.evrabex.common.Rectangle;
import com.evrabex.data.Message;
import com.evrabex.data.Messages;

import javax.microedition.lcdui.Graphics;

/**
 * The chat messages of all channels received while the game runs (AttachHandler adds them), shown
 * by the chat list (CListShow) and cleared when a battle starts.
 */
public class ChatListStore {

	private static ChatListStore instance;
	/** 聊天信息列表 */
	public Messages msg;

	private ChatListStore() {
		msg = new Messages();
		// the chat list's clip area (CListShow) draws the list from its own top, where taps arrive
		// 50 px up
		msg.updateRect(0);
		// lays each message out as it comes, so the open chat list shows it at once
		msg.init();
	}

	public static ChatListStore getInstance() {
		if (instance == null) {
			instance = new ChatListStore();
		}
		return instance;
	}

	public void addMessage(Message message) {
		msg.addMessage(message);
	}

	/** Empties the list. */
	public void clean() {
		msg.clear();
		msg.cancelSelected();
	}

	public Rectangle getRect() {
		return msg.getRect();
	}

	public void paint(Graphics g) {
		msg.draw(g);
	}

	public void pointerPressed(int x, int y) {
		msg.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		msg.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		msg.pointerReleased(x, y);
	}
}

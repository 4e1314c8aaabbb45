package com.evrabex.window;

import com.evrabex.window.control.MessageItem;

import java.util.LinkedList;

import javax.microedition.lcdui.Graphics;

/**
 * Queue of short messages. Each message shows for its own time, one after another, over every
 * screen (the root Controller ticks and draws the manager). While setCanDoNext(false) holds it,
 * messages are queued and the next one is not started.
 */
public class MessageManager {

	private static MessageManager instance;

	private final LinkedList<MessageItem> items = new LinkedList<MessageItem>();
	private MessageItem current;
	private boolean canDoNext = true;

	public static MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	/** Queues a message. */
	public synchronized void addMessageItem(MessageItem item) {
		if (item != null) {
			items.add(item);
		}
	}

	/** With false, the next messages wait in the queue until it is set true again. */
	public void setCanDoNext(boolean canDoNext) {
		this.canDoNext = canDoNext;
	}

	public synchronized void doing() {
		if (current != null) {
			current.doing();
			if (current.isOver()) {
				current = null;
			}
		}
		if (current == null && canDoNext && !items.isEmpty()) {
			current = items.removeFirst();
		}
	}

	public void draw(Graphics g) {
		MessageItem m = current;
		if (m != null) {
			m.draw(g);
		}
	}
}

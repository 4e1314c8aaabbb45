package com.evrabex.resource;

import com.evrabex.data.Message;

import java.util.ArrayList;

/** The messages (world bugle shouts) waiting to run along the top of the screen. */
public class TopMessage {
	/** Width of the top message bar, to which the messages are wrapped. */
	private static final int WIDTH = 500;
	/** Messages kept at most; the oldest is dropped. */
	private static final int MAX = 20;

	private static TopMessage instance;
	private final ArrayList<Message> messages = new ArrayList<Message>();

	public static TopMessage getInstance() {
		if (instance == null) {
			instance = new TopMessage();
		}
		return instance;
	}

	public static int getWidth() {
		return WIDTH;
	}

	public void add(Message message) {
		messages.add(message);
		if (messages.size() > MAX) {
			messages.remove(0);
		}
	}

	public void clean() {
		messages.clear();
	}
}

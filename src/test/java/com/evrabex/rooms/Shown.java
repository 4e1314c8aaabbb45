package com.evrabex.rooms;

import com.evrabex.Player;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the message bar shows or has queued, read from MessageManager for assertions. */
final class Shown {

	private Shown() {
	}

	/** The texts of the message showing and of those queued after it, in order. */
	@SuppressWarnings("unchecked")
	static List<String> messages() throws Exception {
		MessageManager m = MessageManager.getInstance();
		ArrayList<String> texts = new ArrayList<String>();
		Field current = MessageManager.class.getDeclaredField("current");
		current.setAccessible(true);
		MessageItem c = (MessageItem) current.get(m);
		if (c != null) {
			texts.add(c.text);
		}
		Field items = MessageManager.class.getDeclaredField("items");
		items.setAccessible(true);
		synchronized (m) {
			for (MessageItem i : (List<MessageItem>) items.get(m)) {
				texts.add(i.text);
			}
		}
		return texts;
	}

	/** Lets frames run until the server's answer made cond true, at most max frames. */
	static void until(Player player, BooleanSupplier cond, int max) {
		for (int i = 0; i < max && !cond.getAsBoolean(); i++) {
			player.frames(1);
		}
		if (!cond.getAsBoolean()) {
			throw new AssertionError("no answer after " + max + " frames");
		}
	}
}

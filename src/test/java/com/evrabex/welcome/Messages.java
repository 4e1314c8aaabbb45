package com.evrabex.welcome;

import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The texts of the message line: the one showing and those waiting (MessageManager's own). */
final class Messages {

	private Messages() {
	}

	@SuppressWarnings("unchecked")
	static List<String> shown() throws Exception {
		MessageManager m = MessageManager.getInstance();
		List<String> texts = new ArrayList<String>();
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
}

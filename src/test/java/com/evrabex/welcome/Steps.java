package com.evrabex.welcome;

import com.evrabex.Player;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Steps the welcome tests share. */
final class Steps {

	private Steps() {
	}

	/** From a fresh start past the performance tip to the main menu, its login fields shown. */
	static Player toMainMenu() throws Exception {
		Player p = Player.start();
		p.waitFor("PerformanceTip", 60);
		p.tap(400, 281);
		p.waitFor("Performance", 200);
		p.tap(400, 400);
		p.waitFor("MainMenu", 200);
		for (int i = 0; i < 200 && p.edits().size() < 2; i++) {
			p.frames(1);
		}
		return p;
	}

	/** The texts of the message line: the one showing and those waiting (MessageManager's own). */
	@SuppressWarnings("unchecked")
	static List<String> messages() throws Exception {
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

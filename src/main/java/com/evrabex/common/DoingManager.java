package com.evrabex.common;

import java.util.ArrayList;

/**
 * Runs the background work (downloads of images and animations) that was put in: each frame the
 * game loop calls doing(), which ticks every item and drops the items that say they are over.
 */
public class DoingManager {

	/** A piece of work ticked by the manager until it is over. */
	public interface IDoing {
		void doing();

		boolean isDoingOver();
	}

	private static DoingManager instance;
	private final ArrayList<IDoing> items = new ArrayList<IDoing>();

	public static DoingManager getInstance() {
		if (instance == null) {
			instance = new DoingManager();
		}
		return instance;
	}

	/** Adds an item; an item already in the list is not added twice. */
	public void put(IDoing item) {
		if (item != null && !items.contains(item)) {
			items.add(item);
		}
	}

	/** Ticks every item once and removes those that are over. */
	public void doing() {
		for (int i = 0; i < items.size(); i++) {
			IDoing item = items.get(i);
			item.doing();
			if (item.isDoingOver()) {
				items.remove(i);
				i--;
			}
		}
	}
}

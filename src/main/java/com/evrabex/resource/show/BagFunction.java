package com.evrabex.resource.show;

import java.util.HashSet;

/** The bag items picked for a sale, by item key. */
public class BagFunction {
	private final HashSet<Short> selected = new HashSet<Short>();

	/** Marks the item as picked. */
	public void selKey(short key) {
		selected.add(key);
	}

	/** Whether the item is picked. */
	public boolean isSel(short key) {
		return selected.contains(key);
	}

	/** Takes the item out of the picked ones. */
	public void remove(short key) {
		selected.remove(key);
	}
}

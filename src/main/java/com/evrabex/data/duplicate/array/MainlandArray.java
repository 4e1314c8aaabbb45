package com.evrabex.data.duplicate.array;

import com.evrabex.data.duplicate.data.Mainland;

/**
 * The lands of the dungeon map, by position.
 */
public class MainlandArray {
	protected Mainland[] lands;

	public MainlandArray(int size) {
		lands = new Mainland[size];
	}

	public Mainland getLandData(int index) {
		return lands[index];
	}

	public int getSize() {
		return lands.length;
	}
}

/*
 * Keeps a fixed number of dungeon slots, set at construction; each slot is null until setDupData
 * fills it.
 */
package com.evrabex.data.duplicate.array;

import com.evrabex.data.duplicate.data.DuplicateData;

/**
 * The dungeons of one land, by position.
 */
public class DupArray {
	private DuplicateData[] dups;

	public DupArray(int size) {
		dups = new DuplicateData[size];
	}

	/**
	 * An index outside 0 to getSize() - 1 throws ArrayIndexOutOfBoundsException.
	 */
	public DuplicateData getDupData(int index) {
		return dups[index];
	}

	public void setDupData(int index, DuplicateData data) {
		dups[index] = data;
	}

	public int getSize() {
		return dups.length;
	}
}

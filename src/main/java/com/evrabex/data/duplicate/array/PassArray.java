/*
 * Keeps a fixed number of pass slots, set at construction; each slot is null until setPassData
 * fills it.
 */
package com.evrabex.data.duplicate.array;

import com.evrabex.data.duplicate.data.PassData;

/**
 * The passes of one dungeon, by position.
 */
public class PassArray {
	private PassData[] passes;

	public PassArray(int size) {
		passes = new PassData[size];
	}

	/**
	 * An index outside 0 to getSize() - 1 throws ArrayIndexOutOfBoundsException.
	 */
	public PassData getPassData(int index) {
		return passes[index];
	}

	public void setPassData(int index, PassData data) {
		passes[index] = data;
	}

	public int getSize() {
		return passes.length;
	}
}

package com.evrabex.data.duplicate.data;

import com.evrabex.data.duplicate.array.DupArray;

/**
 * One land of the dungeon map, holding its dungeons.
 */
public class Mainland {
	public DupArray dupArray;
	public boolean unlock;
	public boolean isFristOpen;
	public boolean isShow;

	public Mainland(int dupCount) {
		dupArray = new DupArray(dupCount);
	}
}

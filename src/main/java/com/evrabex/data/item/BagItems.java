package com.evrabex.data.item;

/**
 * The hero's bag: item slots by bag key (the key of each item is its slot). unlockSize slots of
 * the 80 are open; more are opened with the bag expand request.
 */
public class BagItems extends ItemsArray {

	/** 背包最大格数 */
	public static final short MAX_SIZE = 80;
	/** 已开启格数 */
	public static short unlockSize = 40;
	/** 背包已满 */
	public static boolean isFull;
	/** 背包已满的提示已显示 */
	public static boolean isFrist;

	private static BagItems instance;

	private BagItems(short size) {
		super(size, true);
	}

	public static BagItems getInstance() {
		if (instance == null) {
			instance = new BagItems(MAX_SIZE);
		}
		return instance;
	}

	/** Puts an item in the bag under its key, and sets isFull when no open slot is left. */
	public void putItem(ItemValue iv) {
		iv.setEquiped(false);
		appendByKey(iv.getKey(), iv);
		checkFull();
	}

	/** Sets isFull when every open slot holds an item. */
	public void checkFull() {
		int used = 0;
		for (int i = 0; i < size; i++) {
			if (items[i] != null) {
				used++;
			}
		}
		isFull = used >= unlockSize;
		if (!isFull) {
			isFrist = false;
		}
	}

	/** First free bag key below unlockSize, -1 when full. */
	public short getFreeKey() {
		for (short k = 0; k < unlockSize; k++) {
			if (getByKey(k) == null) {
				return k;
			}
		}
		return -1;
	}

	@Override
	public void clean() {
		super.clean();
		instance = null;
	}
}

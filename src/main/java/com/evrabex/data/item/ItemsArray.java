package com.evrabex.data.item;

/**
 * A row of item slots of a fixed count. An empty slot holds null. Each item keeps its own key
 * (bag slot or equip slot); keyed look-ups search by that key, and a keyed insert of an item not
 * yet present goes to the slot whose index is the key when there is one.
 */
public class ItemsArray {

	protected ItemValue[] items;
	/** 格子数 */
	protected short size;
	/** 清除时释放物品图标 */
	protected boolean destroyIcons;

	public ItemsArray(short size, boolean destroyIcons) {
		this.size = size < 0 ? 0 : size;
		this.destroyIcons = destroyIcons;
		items = new ItemValue[this.size];
	}

	public int getSize() {
		return size;
	}

	public int getMaxCount() {
		return size;
	}

	public ItemValue getByIndex(int index) {
		if (index < 0 || index >= size) {
			return null;
		}
		return items[index];
	}

	public int getIndexBykey(short key) {
		for (int i = 0; i < size; i++) {
			if (items[i] != null && items[i].getKey() == key) {
				return i;
			}
		}
		return -1;
	}

	public ItemValue getByKey(short key) {
		int i = getIndexBykey(key);
		return i < 0 ? null : items[i];
	}

	public void replaceByIndex(int index, ItemValue iv) {
		if (index >= 0 && index < size) {
			items[index] = iv;
		}
	}

	/** Puts the item in the place of the item with this key (or in slot key); null empties it. */
	public void replaceByKey(short key, ItemValue iv) {
		int i = getIndexBykey(key);
		if (i < 0) {
			i = key;
		}
		replaceByIndex(i, iv);
	}

	/** Puts the item into the first empty slot; false when all are taken. */
	public boolean append(ItemValue iv) {
		for (int i = 0; i < size; i++) {
			if (items[i] == null) {
				items[i] = iv;
				return true;
			}
		}
		return false;
	}

	/** Puts the item under its key (slot key when free), else into the first empty slot. */
	public void appendByKey(short key, ItemValue iv) {
		int i = getIndexBykey(key);
		if (i < 0 && key >= 0 && key < size && items[key] == null) {
			i = key;
		}
		if (i < 0) {
			append(iv);
		} else {
			items[i] = iv;
		}
	}

	/** Empties a slot. */
	public void remove(int index) {
		replaceByIndex(index, null);
	}

	/** Empties the slot of the item with this key. */
	public void removeByKey(short key) {
		remove(getIndexBykey(key));
	}

	/** Empties every slot. */
	public void cleanAll() {
		for (int i = 0; i < size; i++) {
			items[i] = null;
		}
	}

	/** Empties every slot, releasing the icons when the row owns them. */
	public void clean() {
		for (int i = 0; i < size; i++) {
			if (destroyIcons && items[i] != null && items[i].getItemBase() != null
					&& items[i].getItemBase().di != null) {
				items[i].getItemBase().di.destroy();
			}
			items[i] = null;
		}
	}
}

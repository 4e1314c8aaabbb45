package com.evrabex.game.user.item.function;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The items flying on the role screen; each is dropped when it lands.
 */
public class ItemsEquipManage {

	private ArrayList<ItemsEquip> list = new ArrayList<ItemsEquip>();

	public void add(ItemsEquip ie) {
		list.add(ie);
	}

	public void doing() {
		for (int i = list.size() - 1; i >= 0; i--) {
			ItemsEquip ie = list.get(i);
			ie.doing();
			if (!ie.isFlying()) {
				list.remove(i);
			}
		}
	}

	public void draw(Graphics g) {
		for (ItemsEquip ie : list) {
			ie.draw(g);
		}
	}

	/** Lands every flying item. */
	public void finishAll() {
		for (ItemsEquip ie : list) {
			ie.finish();
		}
		list.clear();
	}
}

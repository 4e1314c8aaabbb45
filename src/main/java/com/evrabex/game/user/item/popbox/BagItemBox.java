package com.evrabex.game.user.item.popbox;

import com.evrabex.data.item.ItemValue;
import com.evrabex.window.control.popbox.ItemInfoBox;

/**
 * The box of a bag item: the item info box with the actions ItemFlag gives for the item.
 */
public class BagItemBox extends ItemInfoBox {

	public BagItemBox(ItemValue itemValue) {
		super(itemValue);
		initFlags(itemValue);
	}

	private void initFlags(ItemValue itemValue) {
		ItemFlag flag = new ItemFlag();
		flag.calcFlag(itemValue);
		init(flag.leftFlag, flag.rightFlag);
	}

	@Override
	public void resumeValue(int x, ItemValue itemValue) {
		super.resumeValue(x, itemValue);
		initFlags(itemValue);
	}
}

/*
 * Lists only equipment on the transfer page: equipment gets slot type 0, and every other item gets
 * -1, which keeps it out of the list.
 */
package com.evrabex.game.user.smithy.euqip;

import com.evrabex.data.item.ItemValue;
import com.evrabex.game.user.smithy.Smithy;

/**
 * The change (transfer) page's list: equipment only.
 */
public class ChangeEquipList extends EquipList {

	public ChangeEquipList(Smithy smithy) {
		super(smithy);
		resume();
	}

	@Override
	public byte getTypeByItemValue(ItemValue iv) {
		return isEquip(iv) ? (byte) 0 : (byte) -1;
	}
}

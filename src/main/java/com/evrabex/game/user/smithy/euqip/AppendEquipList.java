package com.evrabex.game.user.smithy.euqip;

import com.evrabex.data.item.ItemValue;
import com.evrabex.game.user.smithy.Smithy;

/**
 * The append page's list: equipment (type 1), strength stones (type 2) and lucky stones (type 3).
 */
public class AppendEquipList extends EquipList {

	public AppendEquipList(Smithy smithy) {
		super(smithy);
		resume();
	}

	@Override
	public byte getTypeByItemValue(ItemValue iv) {
		if (isEquip(iv)) {
			return 1;
		} else if (isMaterial(iv, SUB_STRENGTH_STONE)) {
			return 2;
		} else if (isMaterial(iv, SUB_LUCKY_STONE)) {
			return 3;
		}
		return -1;
	}
}

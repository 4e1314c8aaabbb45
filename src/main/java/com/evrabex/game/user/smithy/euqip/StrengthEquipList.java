package com.evrabex.game.user.smithy.euqip;

import com.evrabex.data.item.ItemValue;
import com.evrabex.game.user.smithy.Smithy;

/**
 * The strength page's list: equipment (slot 0), strength stones (slot 1) and hammers (slot 2).
 */
public class StrengthEquipList extends EquipList {

	/** The strength level a hammer can still guard, by hammer id (its last digit picks 6, 9 or 12). */
	private static final byte[] LIANBAO_LEVELS = { 6, 9, 12 };

	public StrengthEquipList(Smithy smithy) {
		super(smithy);
		resume();
	}

	public static byte getLianBaoLevelByQuality(int id) {
		return LIANBAO_LEVELS[Math.abs(id) % LIANBAO_LEVELS.length];
	}

	@Override
	public byte getTypeByItemValue(ItemValue iv) {
		if (isEquip(iv)) {
			return 0;
		} else if (isMaterial(iv, SUB_STRENGTH_STONE)) {
			return 1;
		} else if (isMaterial(iv, SUB_HAMMER)) {
			return 2;
		}
		return -1;
	}
}

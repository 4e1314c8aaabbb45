package com.evrabex.game.user.smithy;

import com.evrabex.data.item.ItemBase;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.game.user.smithy.euqip.EquipList;
import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

/**
 * The store offers the smithy and the square sell directly, by type:
 * 0 strength stones (levels 1 to 3), 1 hammer and lucky stone, 2 guard charm, 3 none,
 * 4 the smithy gift bag, 5 the square's offer. Each carries its store id (getBuyId) and price
 * (getBuyPrice); the bought item comes from the server with the same item id.
 */
public class ItemSimple {

	/** {type, item id, ptype, subtype, buy id, price} */
	private static final int[][] OFFERS = {
			{ 0, 601, EquipList.PTYPE_MATERIAL, EquipList.SUB_STRENGTH_STONE, 101, 10 },
			{ 0, 602, EquipList.PTYPE_MATERIAL, EquipList.SUB_STRENGTH_STONE, 102, 20 },
			{ 0, 603, EquipList.PTYPE_MATERIAL, EquipList.SUB_STRENGTH_STONE, 103, 30 },
			{ 1, 611, EquipList.PTYPE_MATERIAL, EquipList.SUB_HAMMER, 111, 30 },
			{ 1, 612, EquipList.PTYPE_MATERIAL, EquipList.SUB_LUCKY_STONE, 112, 30 },
			{ 2, 621, EquipList.PTYPE_MATERIAL, 4, 121, 50 },
			{ 4, 641, 8, 5, 141, 99 },
			{ 5, 651, 8, 6, 151, 20 } };
	private static final int TYPE_COUNT = 6;

	private static ItemSimple instance;
	private ItemsArray[] arrays;

	private ItemSimple() {
		arrays = new ItemsArray[TYPE_COUNT];
		for (int t = 0; t < TYPE_COUNT; t++) {
			short n = 0;
			for (int[] o : OFFERS) {
				if (o[0] == t) {
					n++;
				}
			}
			arrays[t] = new ItemsArray(n, false);
		}
		for (int[] o : OFFERS) {
			ItemValue iv = new ItemValue(new ItemBase(o[1], nameOf(o[3], o[2]), (byte) o[2], (byte) o[3], (short) o[1]));
			iv.setBuyId((short) o[4]);
			iv.setBuyPrice(o[5]);
			arrays[o[0]].append(iv);
		}
	}

	private static String nameOf(int subtype, int ptype) {
		if (ptype == EquipList.PTYPE_MATERIAL) {
			switch (subtype) {
			case EquipList.SUB_STRENGTH_STONE:
				return Strings.getString(R.string.smithy_stone_strength);
			case EquipList.SUB_HAMMER:
				return Strings.getString(R.string.smithy_stone_hammer);
			case EquipList.SUB_LUCKY_STONE:
				return Strings.getString(R.string.smithy_stone_lucky);
			default:
				break;
			}
		}
		return Strings.getString(R.string.smithy_material);
	}

	public static ItemSimple getInstance() {
		if (instance == null) {
			instance = new ItemSimple();
		}
		return instance;
	}

	public ItemsArray getItemsArrayByType(int type) {
		return arrays[type];
	}
}

package com.evrabex.game.user.item.popbox;

import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.item.ItemBase;
import com.evrabex.data.item.ItemValue;

/**
 * The two actions an item offers in its box (the codes RoleBags carries out):
 * 52 equip, 51 use one, 63 use several, 55 renew, 62 repair (pet equipment), 0 none. Equipment
 * offers equip and renew, other wearable items equip, pet equipment equip and repair, other items
 * use (a stack: use several, then use one).
 */
public class ItemFlag {

	public static final byte FLAG_NONE = 0;
	public static final byte FLAG_USE = 51;
	public static final byte FLAG_EQUIP = 52;
	public static final byte FLAG_UNLOAD = 53;
	public static final byte FLAG_RENEW = 55;
	public static final byte FLAG_REPAIR = 62;
	public static final byte FLAG_USE_MORE = 63;

	/** 左按钮 */
	public byte leftFlag;
	/** 右按钮 */
	public byte rightFlag;

	public void calcFlag(ItemValue iv) {
		leftFlag = FLAG_NONE;
		rightFlag = FLAG_NONE;
		if (iv == null || iv.getItemBase() == null) {
			return;
		}
		byte ptype = iv.getItemBase().getPtype();
		if (ptype == 11) {
			leftFlag = FLAG_EQUIP;
			rightFlag = FLAG_REPAIR;
		} else if (EquipedItems.getMayEquipKey(iv) != EquipedItems.EQUIP_KEY_NULL) {
			leftFlag = FLAG_EQUIP;
			if (ptype == ItemBase.PTYPE_EQUIP) {
				rightFlag = FLAG_RENEW;
			}
		} else if (iv.getCount() > 1) {
			leftFlag = FLAG_USE_MORE;
			rightFlag = FLAG_USE;
		} else {
			leftFlag = FLAG_USE;
		}
	}
}

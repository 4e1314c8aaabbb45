/*
 * A single shared list of equipped items, stored by slot key. init creates it and clean releases
 * it. getMayEquipKey and getEquipKey work out a slot from an item's ptype and subtype. changeEquip
 * puts an item into a slot, or clears the slot when given null. For slots that change the
 * character's look, it also sends the item's appearance key to HeroData and, when the game flag is
 * 0, to the city square view, using getEquipDataKey. lastEquipKey controls which ring slot the
 * next ring goes into.
 */
package com.evrabex.data.item;

import com.evrabex.adapter.Debug;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.GameController;
import com.evrabex.game.square.CitySquare;

/**
 * 已装备的道具列表
 */
public class EquipedItems extends ItemsArray {

	/** 武器 key **/
	public static final byte EQUIP_KEY_WEAPON = 1;
	public static final byte PET_EQUIP_KEY_WEAPON = 0;

	/** 左戒指 key **/
	public static final byte EQUIP_KEY_RING = 2;

	/** 盔甲 key **/
	public static final byte EQUIP_KEY_CLOTHES = 3;
	public static final byte PET_EQUIP_KEY_CLOTHES = 1;

	/** 披风 key **/
	public static final byte EQUIP_KEY_CLOAK = 4;

	/** 头盔 key **/
	public static final byte EQUIP_KEY_HELMET = 5;

	/** 药水 key **/
	public static final byte EQUIP_KEY_RECOVE = 6;

	/** 加血袋 key **/
	public static final byte EQUIP_KEY_BACK_BLOOD = 7;

	/** 右戒指 key **/
	public static final byte EQUIP_KEY_RING2 = 8;

	/** 时装 key **/
	public static final byte EQUIP_KEY_FASHION = 9;

	/** 盾牌 key **/
	public static final byte EQUIP_KEY_SHIELD = 10;
	/** 勋章 key **/
	public static final byte EQUIP_KEY_MEDAL = 11;

	//项链
	public static final byte EQUIP_KEY_NECKLACE = 0;

	/**
	 * Slot keys run from 0 to 11, which is twelve slots.
	 */
	public static final byte EQUIP_COUNT = 12;
	private static EquipedItems instance;

	/** 上次装备戒指的位置 **/
	private byte lastEquipKey = -1;

	/** 无装备 **/
	public static final byte EQUIP_KEY_NULL = -1;

	/**
	 * @return 可装备的位置，不可装备时为 EQUIP_KEY_NULL
	 */
	public static short getMayEquipKey(ItemValue item) {
		short key = EQUIP_KEY_NULL;
		byte ptype = item.getItemBase().getPtype();
		byte subtype = item.getItemBase().getSubtype();
		// For ptype 3, the subtype is used directly as the slot, so a ring (subtype 2) always maps
		// to the left ring here, unlike in getEquipKey.
		if (ptype == 3) {
			// 装备
			switch (subtype) {
			default:
				key = subtype;
				break;
			}
		} else if (ptype == 8) {
			// 其他道具装备
			if (subtype == 2) {
				// 勋章
				key = EQUIP_KEY_MEDAL;
			} else if (subtype == 4) {
				// 药水
				key = EQUIP_KEY_RECOVE;
			} else if (subtype == 1) {
				// 加血袋
				key = EQUIP_KEY_BACK_BLOOD;
			}
		}
		return key;
	}

	/**
	 * This must be called before getInstance returns a list; clean sets the instance back to null.
	 */
	public static void init(short size) {
		instance = new EquipedItems(size);
	}

	private EquipedItems(short size) {
		super(size, true);
	}

	public static boolean isCanChangeEquip(int ekey){
		return ekey == EQUIP_KEY_CLOTHES || ekey == EQUIP_KEY_HELMET || ekey == EQUIP_KEY_WEAPON || ekey == EQUIP_KEY_FASHION;
	}
	
	public void changeEquip(short key, ItemValue info) {
		Debug.i("EquipedItems.changeEquip 装备切换  类型key="+key);
		// The item is marked with its slot and as equipped before it is stored, so the item and
		// the list agree on where it sits.
		if (info != null) {
			info.setKey(key);
			info.setEquiped(true);
		}
		replaceByKey(key, info); // 变更展示
		if(isCanChangeEquip(key)){
			// When the slot is cleared, an empty string is sent as the appearance key.
			HeroData.getInstance().setEquipDataKey(getEquipDataKey(key), info==null?"":info.getItemBase().getEquipKey());
			if(GameController.getInstance().getFlag() == 0)
				CitySquare.getInstance().getCitySquareView().setEquipDataKey(getEquipDataKey(key), info==null?"":info.getItemBase().getEquipKey());
		}
		byte strLiv = getEquipStrLv(EQUIP_KEY_CLOAK);
    	byte strLiv1 = getEquipStrLv(EQUIP_KEY_CLOTHES);
    	if(strLiv<=strLiv1){
    		strLiv = strLiv1;
    	}
    	byte strLiv2 = getEquipStrLv(EQUIP_KEY_HELMET);
    	if(strLiv<=strLiv2){
    		strLiv = strLiv2;
    	}
	}

	/**
	 * Maps look-changing slots to appearance indexes: clothes 0, weapon 1, helmet 2, fashion 3.
	 * Any other key also returns 0.
	 */
	public static byte getEquipDataKey(int key){
		switch (key) {
		case EQUIP_KEY_CLOTHES:
			return 0;
		case EQUIP_KEY_HELMET:
			return 2;
		case EQUIP_KEY_WEAPON:
			return 1;
		case EquipedItems.EQUIP_KEY_FASHION:
			return 3;
		}
		return 0;
	}
	
	/**
	 * 装备key
	 */
	public short getEquipKey(ItemValue info) {
		byte ptype = info.getItemBase().getPtype();
		byte subtype = info.getItemBase().getSubtype();
		short key = EQUIP_KEY_NULL;
		if (ptype == 3) {//装备
			switch (subtype) {
			case 1:
				key = EQUIP_KEY_WEAPON;
				break;
			case 3:
				key = EQUIP_KEY_CLOTHES;
				break;
			case 4:
				key = EQUIP_KEY_CLOAK;
				break;
			// The right ring is used when the left is filled and the right is empty, or when both
			// are filled and the last ring went to the left. Otherwise the left is used. For
			// example, with both filled and lastEquipKey set to EQUIP_KEY_RING2, the ring goes to
			// the left.
			case 2:
				// 如果本格为空，不进行随机更换戒指位置
				if (getByKey(EQUIP_KEY_RING) != null
						&& (getByKey(EQUIP_KEY_RING2) == null || lastEquipKey == EQUIP_KEY_RING)) {
					// 将左戒指变更右戒指
					key = EQUIP_KEY_RING2;
				} else {
					key = EQUIP_KEY_RING;
				}
				break;
			case 5:
				key = EQUIP_KEY_HELMET;
				break;
			case 10:
				key = EQUIP_KEY_SHIELD;
				break;
			case 9:
				key = EQUIP_KEY_FASHION;
				break;
			}
		} else if (ptype == 8) {
			if (subtype == 2) {
				// 勋章
				key = EQUIP_KEY_MEDAL;
			} else if (subtype == 4) {
				// 药水
				key = EQUIP_KEY_RECOVE;
			} else if (subtype == 1) {
				// 加血袋
				key = EQUIP_KEY_BACK_BLOOD;
			}
		} else if (ptype == 11) {
			// The values 0 and 1 match PET_EQUIP_KEY_WEAPON and PET_EQUIP_KEY_CLOTHES; any other
			// ptype or subtype returns EQUIP_KEY_NULL.
			if (subtype == 1) {
				key = 0;
			} else if (subtype == 2) {
				key = 1;
			}
		}
		return key;
	}

	@Override
	public void clean(){
		// Destroys the icon image of each equipped item, then clears the shared instance, so
		// getInstance returns null until init runs again.
		for (int index = 0; index < size; index++) {
			ItemValue info = getByIndex(index);
			if (info != null) {
				info.getItemBase().di.destroy();
			}
		}
		instance = null;
	}

	public static EquipedItems getInstance() {
		return instance;
	}

	public byte getLastEquipKey() {
		return lastEquipKey;
	}

	public void setLastEquipKey(byte lastEquipKey) {
		this.lastEquipKey = lastEquipKey;
	}

	/**
	 * 装备强化等级，该位置无装备时返回 -1
	 */
	public byte getEquipStrLv(byte type) {
		ItemValue item = getByKey(type);
		if (item != null) {
			return item.getItemBase().strengthLevel;
		}
		return -1;
	}

}

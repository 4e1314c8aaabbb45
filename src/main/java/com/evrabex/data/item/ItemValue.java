package com.evrabex.data.item;

import com.evrabex.net.Packet;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * One item the player holds (or is offered): its place (key: bag slot, or equip slot when worn),
 * how many, and its ItemBase.
 * <p>
 * Wire order (ItemValue(Packet)): short key, boolean equiped, short count, then the ItemBase.
 */
public class ItemValue {

	protected ItemBase itemBase;
	/** 背包位置或装备位置 */
	protected short key = -1;
	protected short count = 1;
	protected boolean equiped;
	/** 是否商店出售的物品 */
	protected boolean isBuy;
	/** 商店购买 id 与价格（来自出售物品列表） */
	protected short buyId;
	protected int buyPrice;
	/** 正在使用（放入出售框等）的物品不再参与选择 */
	protected boolean beingUse;

	public ItemValue() {
	}

	public ItemValue(ItemBase itemBase) {
		this.itemBase = itemBase;
	}

	public ItemValue(Packet packet) {
		key = packet.decodeShort();
		equiped = packet.decodeBoolean();
		count = packet.decodeShort();
		itemBase = new ItemBase(packet);
	}

	/** A copy with its own ItemBase (the icon is shared). */
	public ItemValue getCopy() {
		ItemValue iv = new ItemValue();
		iv.itemBase = itemBase == null ? null : itemBase.getCopy();
		iv.key = key;
		iv.count = count;
		iv.equiped = equiped;
		iv.isBuy = isBuy;
		iv.buyId = buyId;
		iv.buyPrice = buyPrice;
		iv.beingUse = beingUse;
		return iv;
	}

	/**
	 * Draws the icon centred on (x, y); with showLevel the strength level (when above 0) is
	 * written at its lower right.
	 */
	public void draw(Graphics g, int x, int y, boolean showLevel) {
		if (itemBase == null) {
			return;
		}
		if (itemBase.di != null) {
			itemBase.di.draw(g, x, y, Graphics.VCENTER | Graphics.HCENTER, true);
		}
		if (showLevel && itemBase.strengthLevel > 0) {
			HighGraphics.drawString(g, "+" + itemBase.strengthLevel, x + 24, y + 8, Graphics.RIGHT, 0xFFEE00);
		}
	}

	/** Fashion dress is equipment of subtype 9. */
	public boolean isFashionDress() {
		return itemBase != null && itemBase.getPtype() == ItemBase.PTYPE_EQUIP
				&& itemBase.getSubtype() == EquipedItems.EQUIP_KEY_FASHION;
	}

	public ItemBase getItemBase() {
		return itemBase;
	}

	public short getKey() {
		return key;
	}

	public void setKey(short key) {
		this.key = key;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = (short) count;
	}

	public boolean isEquiped() {
		return equiped;
	}

	public void setEquiped(boolean equiped) {
		this.equiped = equiped;
	}

	public short getBuyId() {
		return buyId;
	}

	public void setBuyId(short buyId) {
		this.buyId = buyId;
	}

	public int getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(int buyPrice) {
		this.buyPrice = buyPrice;
	}

	public boolean isBeingUse() {
		return beingUse;
	}
}

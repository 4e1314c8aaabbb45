package com.evrabex.data.item;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

/**
 * The fixed description of an item kind: name, type, icon, strength, price and lastingness.
 * <p>
 * Wire order (ItemBase(Packet)): int id, String name, byte ptype, byte subtype, byte quality,
 * short imgIndex (icon "imgIndex.png", download type 1), String equipKey (the look part it gives
 * the hero, "" for none), byte strengthLevel, int money (sell price), short count,
 * short honorLevelDemand, short currentLastingness, short maxLastingness, boolean bind.
 */
public class ItemBase {
	/** ptype of equipment */
	public static final byte PTYPE_EQUIP = 3;

	private int id;
	private String name = "";
	private byte ptype;
	private byte subtype;
	private byte quality = 1;
	private short imgIndex;
	private String equipKey = "";
	/** 强化等级 */
	public byte strengthLevel;
	private int money;
	private short count;
	private short honorLevelDemand;
	private int currentLastingness;
	private int maxLastingness;
	private boolean bind;
	private byte itemVipLevel;
	/** 图标 */
	public DownloadImage di;

	public ItemBase() {
	}

	/** A kind described by the client itself (offers it shows before the server sends any). */
	public ItemBase(int id, String name, byte ptype, byte subtype, short imgIndex) {
		this.id = id;
		this.name = name;
		this.ptype = ptype;
		this.subtype = subtype;
		this.imgIndex = imgIndex;
		updateIcon();
	}

	public ItemBase(Packet packet) {
		id = packet.decodeInt();
		name = packet.decodeString();
		ptype = packet.decodeByte();
		subtype = packet.decodeByte();
		quality = packet.decodeByte();
		imgIndex = packet.decodeShort();
		equipKey = packet.decodeString();
		strengthLevel = packet.decodeByte();
		money = packet.decodeInt();
		count = packet.decodeShort();
		honorLevelDemand = packet.decodeShort();
		currentLastingness = packet.decodeShort();
		maxLastingness = packet.decodeShort();
		bind = packet.decodeBoolean();
		updateIcon();
	}

	/** A copy sharing nothing but the icon download. */
	public ItemBase getCopy() {
		ItemBase b = new ItemBase();
		b.id = id;
		b.name = name;
		b.ptype = ptype;
		b.subtype = subtype;
		b.quality = quality;
		b.imgIndex = imgIndex;
		b.equipKey = equipKey;
		b.strengthLevel = strengthLevel;
		b.money = money;
		b.count = count;
		b.honorLevelDemand = honorLevelDemand;
		b.currentLastingness = currentLastingness;
		b.maxLastingness = maxLastingness;
		b.bind = bind;
		b.itemVipLevel = itemVipLevel;
		b.di = di;
		return b;
	}

	/** (Re)loads the icon named by the image index. */
	public void updateIcon() {
		di = new DownloadImage(true, (byte) 1, imgIndex + ".png");
		DoingManager.getInstance().put(di);
	}

	public boolean isWeapon() {
		return ptype == PTYPE_EQUIP && subtype == EquipedItems.EQUIP_KEY_WEAPON;
	}

	public boolean isShield() {
		return ptype == PTYPE_EQUIP && subtype == EquipedItems.EQUIP_KEY_SHIELD;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getPtype() {
		return ptype;
	}

	public byte getSubtype() {
		return subtype;
	}

	public byte getQuality() {
		return quality;
	}

	public short getImgIndex() {
		return imgIndex;
	}

	public void setImgIndex(short imgIndex) {
		this.imgIndex = imgIndex;
		updateIcon();
	}

	public String getEquipKey() {
		return equipKey;
	}

	public byte getStrengthLevel() {
		return strengthLevel;
	}

	public int getMoney() {
		return money;
	}

	public short getCount() {
		return count;
	}

	public short getHonorLevelDemand() {
		return honorLevelDemand;
	}

	public int getCurrentLastingness() {
		return currentLastingness;
	}

	public void setCurrentLastingness(int currentLastingness) {
		this.currentLastingness = currentLastingness;
	}

	public int getMaxLastingness() {
		return maxLastingness;
	}

	public boolean isBind() {
		return bind;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}

	public void setItemVipLevel(byte itemVipLevel) {
		this.itemVipLevel = itemVipLevel;
	}

	public DownloadImage getDi() {
		return di;
	}
}

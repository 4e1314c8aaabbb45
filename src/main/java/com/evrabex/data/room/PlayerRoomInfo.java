/*
 * Holds one seated player in a room, built either from the local hero's current state or from a
 * Packet. Both constructors create a medal downloader when the medal index is positive, and a
 * RoleShow scaled to 0.7 using the attack and defense strengthen levels. destroy frees those two
 * display objects and resume rebuilds whichever is missing, so the two calls bracket a pause.
 */
package com.evrabex.data.room;

import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.role.EquipData;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.resource.show.RoleShow;

public class PlayerRoomInfo {
	/**
	 * The no-argument constructor starts in FLAG_WAIT. The packet constructor takes the state from
	 * the packet.
	 */
	public static final byte FLAG_READY = 0;
	public static final byte FLAG_WAIT = 1;

	public int id;
	public byte vip;
	public short level;
	public String name;
	public String guildName;
	public int ranking;
	public int winCount;
	public int battleCount;
	public byte seat;
	public byte state;
	public int fighting;
	public byte gender;
	public EquipData equipData;
	
	public byte attackEquipStrengthLevel;
	public byte defenseEquipStrengthLevel;
	public int medalImgIndex;//勋章小图ID
	
	//数据装载,不进行存储
	public DownloadImage di;//当前会员勋章
	public RoleShow rsa;
	/**
	 * Set only by the no-argument constructor and null for packet-built entries.
	 */
	public HeroData hero;

	public PlayerRoomInfo() {
		hero = HeroData.getInstance();
		this.id = hero.id;
		// For the local entry, vip, win count, battle count and seat start at zero instead of
		// being copied from the hero.
		this.vip = 0;
		this.level = hero.level;
		this.name = hero.name;
		this.guildName = hero.guildName;
		this.ranking = hero.ranking;
		this.winCount = 0;
		this.battleCount = 0;
		this.seat = 0;
		this.state = PlayerRoomInfo.FLAG_WAIT;
		this.fighting = hero.fighting;
		this.gender = hero.gender;
		this.equipData = hero.equip; 
		
		// The attack level comes from equipment slot 1.
		this.attackEquipStrengthLevel = EquipedItems.getInstance().getEquipStrLv((byte) 1);
		// 防御强化等级取 4、3、5 号装备位中的最高值
		byte defenseTop = EquipedItems.getInstance().getEquipStrLv((byte) 4);
		// With slot 4 at 2, slot 3 at 5 and slot 5 at 3, defenseTop becomes 5 after the slot 3
		// check and stays 5.
		if(defenseTop<=EquipedItems.getInstance().getEquipStrLv((byte) 3))
			defenseTop = EquipedItems.getInstance().getEquipStrLv((byte) 3);
		if(defenseTop<=EquipedItems.getInstance().getEquipStrLv((byte) 5))
			defenseTop = EquipedItems.getInstance().getEquipStrLv((byte) 5);
		this.defenseEquipStrengthLevel = defenseTop;
		// Slot key 11 holds the medal. With nothing in that slot the index is 0 and no medal image
		// is created.
		if(EquipedItems.getInstance().getByKey((short) 11)!=null){
			this.medalImgIndex = EquipedItems.getInstance().getByKey((short) 11).getItemBase().getImgIndex();
		}else{
			this.medalImgIndex = 0;
		}
		
		if(medalImgIndex>0){
			// The file name is the index plus ".png", so index 7 loads "7.png".
			di = new DownloadImage(true, (byte) 1, medalImgIndex+".png");
		}else{
			di = null;
		}
		rsa = new RoleShow(gender, equipData, level);
		rsa.initEquipShow(attackEquipStrengthLevel, defenseEquipStrengthLevel);
		rsa.setScale(0.7f);
	}

	public PlayerRoomInfo(Packet data) {
		this.id = data.decodeInt();
		this.vip = data.decodeByte();
		this.level = data.decodeShort();
		this.name = data.decodeString();
		this.guildName = data.decodeString();
		this.ranking = data.decodeInt();
		this.winCount = data.decodeInt();
		this.battleCount = data.decodeInt();
		this.fighting = data.decodeInt();
		this.seat = data.decodeByte();
		// Normalizes gender: 1 stays 1 and any other value becomes 0.
		this.gender = data.decodeByte()==1? (byte)1:(byte)0;
		this.attackEquipStrengthLevel = data.decodeByte();
		this.defenseEquipStrengthLevel = data.decodeByte();
		this.medalImgIndex = data.decodeInt();
		
		if(medalImgIndex>0){
			di = new DownloadImage(true, (byte) 1, medalImgIndex+".png");
		}else{
			di = null;
		}
		
		// State comes after the medal index and equipment data comes last, matching the packet
		// order.
		this.state = data.decodeByte();

		equipData = new EquipData(data);
		rsa = new RoleShow(gender, equipData, level);
		rsa.initEquipShow(attackEquipStrengthLevel, defenseEquipStrengthLevel);
		rsa.setScale(0.7f);
	}
	
	public void destroy(){
		if(di!=null){
			di.destroy();
			di=null;
		}
		if(rsa!=null){
			rsa.destroy();
			rsa=null;
		}
	}
	
	public void resume(){
		// Rebuilds only the null parts, so calling resume on an object that was not destroyed
		// changes nothing.
		if(rsa==null){
			rsa = new RoleShow(gender, equipData, level);
			rsa.initEquipShow(attackEquipStrengthLevel, defenseEquipStrengthLevel);
			rsa.setScale(0.7f);
		}
		if(di==null&&medalImgIndex>0){
			di = new DownloadImage(true, (byte) 1, medalImgIndex+".png");	
		}
	}
	
}

/*
 * Decodes the end-of-battle settlement from a packet in a fixed order: the result; base and extra
 * experience, gold and honor; six award flags; the drawable items; and optional pet progress.
 * Every field is read in sequence, so moving any read shifts all the fields after it. When a pet
 * is present, its icon download is queued with the shared DoingManager.
 */
package com.evrabex.data.battle;

import com.evrabex.common.DoingManager;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

/**
 * 游戏结束 结算数据
 * 
 */
public class GameOverData {
	public byte option; // type
	public boolean win; // 胜利或失败 0 =>失败, 1 => 胜利
	public short baseExp; // 战斗基本获得经验值
	public short extraExp; // 战斗额外获得经验值
	public short baseJinbi; // 战斗基本获得金币
	public short extraJinbi; // 战斗额外获得金币
	public short baseHonor; // 战斗基本获得荣誉值
	public short extraHonor; // 战斗额外获得荣誉值
	public byte[] awards; // 领取状态 0 => A,1 => B,2 => C,3 => D,4 => E,5 => F;
	public byte awardCount; // 领取几个
	public byte lotteryItemsCount; // 可抽取物品数量
	public ItemValue[] lotteryItems; // 可抽取物品
	public boolean isPet; // 是否有宠物
	public int petExp; // 宠物经验
	public String petIconId;
	public int petLevel; // 宠物等级
	public int petMaxExp; // 宠物满级时的经验值
	public DownloadImage petIconImage;

	public GameOverData(Packet p) {
		option = p.getOption();
		win = p.decodeBoolean();
		baseExp = p.decodeShort();
		extraExp = p.decodeShort();
		baseJinbi = p.decodeShort();
		extraJinbi = p.decodeShort();
		baseHonor = p.decodeShort();
		extraHonor = p.decodeShort();
		awards = new byte[6];
		// awards is compacted: the index of each set flag is stored in order and awardCount counts
		// them. For example, flags false,true,false,true,false,false give awards starting 1,3 with
		// awardCount 2, and the slots past awardCount stay 0.
		for (byte i = 0; i < 6; i++) {
			if (p.decodeBoolean()) {
				awards[awardCount++] = i;
			}
		}
		lotteryItemsCount = p.decodeByte();
		// The array is sized by the count byte, so its length always equals lotteryItemsCount.
		lotteryItems = new ItemValue[lotteryItemsCount];
		for (byte i = 0; i < lotteryItemsCount; i++) {
			lotteryItems[i] = new ItemValue(p);
		}
		isPet = p.decodeBoolean();
		// The pet fields are in the packet only when isPet is true. Otherwise they keep their
		// default values and petIconImage stays null.
		if (isPet) {
			petExp = p.decodeInt();
			petIconId = p.decodeString();
			petLevel = p.decodeInt();
			petMaxExp = p.decodeInt();
			petIconImage = new DownloadImage(true, (byte) 19, petIconId + ".png");
			DoingManager.getInstance().put(petIconImage);
		}
	}

}

/*
 * Holds one task. The constructor decodes only the summary (id, name, and the new, recommended and
 * finished flags) and leaves the condition and item arrays empty. setDetailedInfo later decodes
 * the full details from a separate packet and sets isAddDetailInfo.
 */
package com.evrabex.data.task;

import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;

public class TaskVo {

	public class ConditionVo {
		public short id;
		public String info;
		public String process;
	}

	public int id;
	public String name;
	public boolean isNew;// 是否是新任务
	public boolean isRecom;
	public boolean isOk;// 是否完成

	public byte type;// 任务详细数据 1、主线任务 2、支线任务 3、日常任务 4、活动任务 5、vip任务

	public byte state;// @byte 新任务状态[1 已完成 2 未完成 4 未接取]
	public ConditionVo[] cvs;

	public int awardExp;
	public int awardGold;
	public int awardGift;
	public int awardCoin;
	public int awardHonor;
	public int awardContribution;
	public boolean isExpired;
	public boolean isChoose;
	public byte chooseCount;
	public byte mustCount;
	public ItemValue[] awardMustItems;

	public String intro;

	public short quickJumpType;// @short 快速达成任务目标
	public byte dupPassDif;
	public short quickFinishCount;

	public static final byte JUMP_NULL = 0;// 0：不需要跳转 1：跳转到竞技场页面 2：跳转副本选择页面
	public static final byte JUMP_ARENA = 1;
	public static final byte JUMP_DUP = 2;

	public static final byte STATE_OK = 1;// 已完成
	public static final byte STATE_NEW = 2;// 未完成
	public static final byte STATE_RECOM = 4;// 未接取

	public boolean isAddDetailInfo;

	public TaskVo(Packet packet) {
		this.id = packet.decodeInt();
		this.name = packet.decodeString();
		// The wire flag is inverted: false on the wire means the task is new.
		this.isNew = !packet.decodeBoolean();
		this.isRecom = packet.decodeBoolean();
		this.isOk = packet.decodeBoolean();
		// Empty arrays rather than null let callers loop over them before details arrive.
		awardMustItems = new ItemValue[0];
		cvs = new ConditionVo[0];
	}

	public void setDetailedInfo(Packet packet) {
		// Loading details clears the new mark.
		this.isNew = false;
		state = packet.decodeByte();

		byte len = packet.decodeByte();
		cvs = new ConditionVo[len];
		for (int i = 0; i < len; ++i) {
			cvs[i] = new ConditionVo();
			cvs[i].id = packet.decodeShort();
			cvs[i].info = packet.decodeString();
			cvs[i].process = packet.decodeString();
		}

		awardExp = packet.decodeInt();
		awardGold = packet.decodeInt();
		awardGift = packet.decodeInt();
		awardCoin = packet.decodeInt();
		awardHonor = packet.decodeInt();
		awardContribution = packet.decodeInt();
		// Only a byte of 1 means not expired; any other value sets isExpired.
		isExpired = !(packet.decodeByte() == 1);
		isChoose = packet.decodeBoolean();
		mustCount = packet.decodeByte();
		// The array gets mustCount slots, filled from that many ItemValue records in the packet.
		awardMustItems = new ItemValue[mustCount];

		if (mustCount > 0) {
			for (int i = 0; i < mustCount; ++i) {
				awardMustItems[i] = new ItemValue(packet);
			}
		}
		intro = packet.decodeString();

		quickJumpType = packet.decodeShort();
		// A dungeon difficulty byte is present only when the jump type is above 1, for example 2
		// for JUMP_DUP.
		if (quickJumpType > 1) {
			dupPassDif = packet.decodeByte();
		}
		quickFinishCount = packet.decodeShort();
		isAddDetailInfo = true;
	}
}

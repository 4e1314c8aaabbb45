/*
 * Decodes the sign-in calendar and gift data from a Packet. Day cells for the previous, current
 * and next month are appended to one list in that order, and each block is preceded by its month
 * and day count. While reading the current month, the constructor records where currDay falls.
 * After the days, it fills fixed sign-count thresholds and reads gift entries grouped by round.
 */
package com.evrabex.data.podium;

import com.evrabex.adapter.Debug;
import com.evrabex.net.Packet;

import java.util.ArrayList;

public class MpSignInData {

	public int id;
	public String name;
	public String title;// 签到奖励标题
	public int totalSignedCount;// 签到总天数
	public byte currDay;// 1-31
	/*** 上个月一共多少天 */
	public byte preDays;
	/*** 上个月月 */
	public byte preMonth;
	/*** 本月一共多少天 */
	public byte curDays;
	public byte currMonth;
	/*** 下个月月 */
	public byte nextMonth;
	/*** 下个月一共多少天 */
	public byte nextDays;
	/**
	 * Holds preDays + curDays + nextDays cells, for example 30 + 31 + 30 = 91.
	 */
	public ArrayList<MpMonthData> mpMonthDatas;
	/** 当前天在 mpMonthDatas 中的下标 */
	public int currIndex;
	/** 是否签到了这一天 */
	public boolean currSigined;
	
	public ArrayList<Integer> needSignCount;
	/** 礼包几轮 3  9 17 26 */
	public byte signPackageCount;
	public ArrayList<MpAllGiftData> mpAllGifItemDatas;
	
	public MpSignInData (Packet msg) {
		id = msg.decodeInt();
		name = msg.decodeString();
		title = msg.decodeString();
		totalSignedCount = msg.decodeInt();
		
		currDay = msg.decodeByte();
		
		preMonth = msg.decodeByte();
		preDays = msg.decodeByte();
		mpMonthDatas = new ArrayList<MpMonthData>();
		for (int i = 0; i < preDays; i++) {
			mpMonthDatas.add(new MpMonthData(msg,false));
		}
		
		currMonth = msg.decodeByte();
		curDays = msg.decodeByte();
		for (int i = 0; i < curDays; i++) {
			mpMonthDatas.add(new MpMonthData(msg,true));
			// Only current-month cells are checked, so a matching date in a neighbouring month is
			// ignored. If no cell matches, currIndex stays 0 and currSigined stays false. Example:
			// with preDays 30, currDay 5 and dates 1..31 in order, currIndex is 34.
			if (mpMonthDatas.get(mpMonthDatas.size()-1).date == currDay) {
				currIndex = mpMonthDatas.size()-1;
				currSigined = mpMonthDatas.get(currIndex).signed == 1;
				Debug.w("mpMonthDatas.get(currIndex).signed:"+mpMonthDatas.get(currIndex).signed);
				Debug.w("currSigined:"+currSigined);
			}
		}

		nextMonth = msg.decodeByte();
		nextDays = msg.decodeByte();
		for (int i = 0; i < nextDays; i++) {
			mpMonthDatas.add(new MpMonthData(msg,false));
		}
		//礼包信息
		
		needSignCount = new ArrayList<Integer>();
		// These thresholds are fixed here rather than read from the packet.
		needSignCount.add(3);
		needSignCount.add(9);
		needSignCount.add(17);
		needSignCount.add(26);
		
		mpAllGifItemDatas = new ArrayList<MpAllGiftData>();
		signPackageCount = msg.decodeByte();
		// Rounds are numbered from 1. Each round sends its own entry count, and every entry is
		// tagged with its round number, so round 2 with count 3 adds three gifts tagged 2.
		for (int i =1; i <= signPackageCount; i++) {
			byte count = msg.decodeByte();
			for (byte j = 0; j < count; j++) {
				mpAllGifItemDatas.add(new MpAllGiftData((byte) i, msg));
			}
		}
		
	}
}

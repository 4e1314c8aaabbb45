/*
 * Decodes one activity entry from a Packet and prebuilds its display text. The constructor reads
 * the header strings and flags first. It then assembles a markup string from the subtitle, time
 * range, reward and content, each segment ending with /m, with the lines after the subtitle
 * prefixed by IMG tags from getStringByType. It parses this string into mt before reading the
 * remaining fields. The name is parsed separately into mtName with SSMALL_FONT.
 */
package com.evrabex.data.podium;

import com.evrabex.net.Packet;
import com.evrabex.region.Region;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

public class MpData {
	
	public static final byte TYPE_TEXT = 0;
	public static final byte TYPE_EDIT = 1;
	public static final byte TYPE_POP = 2;
	
	public MultiText mtName;
	public MultiText mt;
	public int id;
	public byte tag;
	public String title;
	public String subTitle;
	public String strGet;
	public String strContent;
	public String name;
	public String startTime;
	public String endTime;
	public String imgName;
	public String activity;
	public byte showSecret;
	public byte isSignActive;
	public boolean isStop;
	
	public MpData (Packet msg) {
		id = msg.decodeInt();
		name = msg.decodeString();
		mtName = MultiText.parse(name, SimpleUtil.SSMALL_FONT, 116);
		title = msg.decodeString();
		subTitle = msg.decodeString();
		strGet = msg.decodeString();
		strContent = msg.decodeString();
		startTime = msg.decodeString();
		endTime = msg.decodeString();
		tag = msg.decodeByte();
		showSecret = msg.decodeByte();
		StringBuffer sb = new StringBuffer();
		sb.append(subTitle+"/m");
		sb.append("<IMG=76|00>/m");
	
		// The time line joins the two strings with " -- ", so "10:00" and "12:00" give "10:00 --
		// 12:00".
		sb.append(getStringByType((byte) 72)+startTime+" -- "+endTime+"/m");
		sb.append(getStringByType((byte) 73)+strGet+"/m");
		sb.append(getStringByType((byte) 74)+strContent+"/m");
		
		// Only a showSecret of exactly 1 appends the two extra tags. They are added after the
		// content line with no /m between or after them.
		if(showSecret==1){
			sb.append(getStringByType((byte) 78));
			sb.append(getStringByType((byte) 77));
		}
		mt = MultiText.parse(sb.toString(),SimpleUtil.SMALL_FONT,420);
		// The text building above reads nothing from msg, so these four decodes still follow
		// showSecret directly in the packet.
		isSignActive = msg.decodeByte();
		imgName = msg.decodeString();
		activity = msg.decodeString();
		isStop = msg.decodeBoolean();
	}
	
	/** 拼接此特殊符号的时候，英文区域需要9个0，其他区域需要8个0 */
	public String getStringByType(byte b){
		// For example, b 72 yields <IMG=72|000000000> when Region.isEn() is true and
		// <IMG=72|00000000> otherwise.
		if (Region.isEn()) {
			return "<IMG="+b+"|000000000>";
		}
		return "<IMG="+b+"|00000000>";
	}
	
}

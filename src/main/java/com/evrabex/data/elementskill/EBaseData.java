/*
 * Reads an element's number, name, level and image index from a packet in that fixed order, then
 * prepares its image file, which is named after the image index.
 */
package com.evrabex.data.elementskill;

import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

/** 元素基本信息 **/
public class EBaseData {

	public String name;
	
	public byte num;
	
	public byte level;
	
	public short imgIndex;
	
	public DownloadImage di;
	
	public EBaseData(Packet packet){
		num = packet.decodeByte();
		name = packet.decodeString();
		level = packet.decodeByte();
		imgIndex = packet.decodeShort();
		di = new DownloadImage(true, (byte) 11, imgIndex+".png");
	}
	
}

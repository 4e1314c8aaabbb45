/*
 * Decodes a hall-of-fame player from a packet in a fixed order: basic stats, then equipment,
 * weapon, six resource names, and finally the optional clothes and cloak. Each resource name
 * produces both an animation and an image, and both are queued with DoingManager so they can be
 * downloaded.
 */
package com.evrabex.data.halloffame;

import com.evrabex.common.DoingManager;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.role.EquipData;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

public class HPlayerData {

	public String name;
	public short level;

	public byte gender;

	public int life;

	public short anger;

	public int fighting;
	
	public EquipData equip;
	
	public ItemValue weaponInfo;
	 
	public ItemValue clothesInfo;
	
	public ItemValue cloakInfo;

	private byte option = 6;

	public DownloadImage[] imgRes;

	public DownloadAnimi[] aniRes;

	private String[] strRes;

	public HPlayerData(Packet packet) {
		name = packet.decodeString();
		level = packet.decodeShort();
		gender = packet.decodeByte();
		life = packet.decodeInt();
		anger = packet.decodeShort();
		fighting = packet.decodeInt();
		equip = new EquipData(packet);
		weaponInfo = new ItemValue(packet);
		strRes = new String[option];
		aniRes = new DownloadAnimi[option];
		imgRes = new DownloadImage[option];
		// option is 6, so six names are read, and each one builds an .ani file and a .png file of
		// resource type 8.
		for (byte i = 0; i < option; i++) {
			strRes[i] = packet.decodeString();
			aniRes[i] = new DownloadAnimi((byte) 8, strRes[i] + ".ani");
			DoingManager.getInstance().put(aniRes[i]);
			imgRes[i] = new DownloadImage(true, (byte) 8, strRes[i] + ".png");
			DoingManager.getInstance().put(imgRes[i]);
		}
		// A boolean comes before each optional item. When it is false, no item bytes are read and
		// the field stays null.
		if(packet.decodeBoolean()){
			clothesInfo = new ItemValue(packet);
		}
		if(packet.decodeBoolean()){
			cloakInfo = new ItemValue(packet);
		}
	}

}

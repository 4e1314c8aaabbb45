/*
 * Holds one pet eag entry decoded from a server Packet. The constructor reads the fields in a
 * fixed order that must match the sender's layout. It then builds an icon image and an animation
 * from the decoded iconId and hands both to the DoingManager singleton, so they are queued as soon
 * as the object exists.
 */
package com.evrabex.data.pet;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

public class PetEagesPo{
	
	public byte	 eagIndex;
	public byte  quality;	
	public String name;
	public int life;
	public int fight;
	public int defense;
	public int agile;
	public int lucky;
	
	public byte element;
	public int elementLv;
	public int price;
	public int coolTime;
	
	public String           iconId;
	public byte[] mainAttribute;
	public byte mainAttributeCount;
	
	public DownloadImage eagIconImage;
	public DownloadAnimi petEagAni;
	
	public PetEagesPo(Packet msg) {
		eagIndex = msg.decodeByte();
		quality = msg.decodeByte();
		name = msg.decodeString();
		life = msg.decodeInt();
		fight = msg.decodeInt();
		defense =  msg.decodeInt();
		agile =  msg.decodeInt();
		lucky = msg.decodeInt();
		element = msg.decodeByte();
		elementLv = msg.decodeInt();
		price = msg.decodeInt();
		coolTime = msg.decodeInt();
		
		iconId = msg.decodeString();
		
		// Both resources share one base name with different extensions, so iconId "a1" gives
		// a1.png and a1.ani.
		eagIconImage = new DownloadImage(true,(byte) 19,iconId+".png");
		DoingManager.getInstance().put(eagIconImage);

		petEagAni = new DownloadAnimi((byte) 19,iconId+".ani");
		DoingManager.getInstance().put(petEagAni);
	}
}

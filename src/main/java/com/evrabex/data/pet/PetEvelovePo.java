/*
 * Describes a pet's next evolution step, decoded from a Packet. The leading boolean decides the
 * rest of the layout. A final pet sends nothing more, so every other field keeps its Java default
 * (false, 0 or null) and no downloads are queued.
 */
package com.evrabex.data.pet;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

public class PetEvelovePo {
	
	public boolean isFinal;
	public byte     evloveStep;
	public boolean canEvelove;
	public int life;
	public int fight;
	public int defense;
	public int agile;
	public int lucky;
	public int needLevel;
	public int elementLv;
	public String           petIconId;
	public DownloadImage petIconImage;
	public DownloadAnimi petIconAni;
	
	public PetEvelovePo(Packet msg) {
		isFinal = msg.decodeBoolean();
		if(!isFinal){
			canEvelove = msg.decodeBoolean();
			// The stats arrive as fight, defense, agile, lucky, then life. This differs from the
			// field declaration order, and the decode order must follow the packet.
			fight = msg.decodeInt();
			defense =  msg.decodeInt();
			agile =  msg.decodeInt();
			lucky = msg.decodeInt();
			life = msg.decodeInt();
			evloveStep =  msg.decodeByte();
			needLevel = msg.decodeInt();
			petIconId = msg.decodeString();
			elementLv = msg.decodeInt();
			
			petIconImage = new DownloadImage(true,(byte) 19,petIconId+".png");
			DoingManager.getInstance().put(petIconImage);
			
			petIconAni = new DownloadAnimi((byte) 19,petIconId+".ani");
			DoingManager.getInstance().put(petIconAni);
		
		}
			
	}

}

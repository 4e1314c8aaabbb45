/*
 * Pet list entry: decodes id, slot index and icon name from a Packet, queues the icon download
 * through DoingManager, then reads the current stage byte.
 */
package com.evrabex.data.pet;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

public class PetIndexPo {
	public int petId;
	public byte petIndex;
	public String petIconId;
	public byte petCurrentStage;
	public DownloadImage petIconImage;
	
	public PetIndexPo(Packet msg) {
		petId = msg.decodeInt();
		petIndex = msg.decodeByte();
		petIconId = msg.decodeString();
		petIconImage = new DownloadImage(true,(byte) 19,petIconId+".png");
		DoingManager.getInstance().put(petIconImage);
		petCurrentStage = msg.decodeByte();
		
	}
}

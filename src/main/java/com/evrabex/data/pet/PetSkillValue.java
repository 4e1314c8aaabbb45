/*
 * Decodes one pet skill from a Packet: its type, id, icon, name, level, description and a list of
 * effect image names. The icon is always queued for download. When at least one effect name
 * exists, an animation is queued for the first name only and a PNG image for every name, all
 * through the DoingManager singleton.
 */
package com.evrabex.data.pet;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

public class PetSkillValue {
	public int skillId;
	public short type;
	public short iconId;
	public String name;
	public byte leve;
	public String discription;
	public byte skillImageCount;
	public String[] skillImageName;
	
	public DownloadImage skillImage;
	public DownloadAnimi skillEffectAni;
	public DownloadImage[] skillEffectImg;
	
	public PetSkillValue(Packet msg) {
		type = msg.decodeShort(); 
		skillId = msg.decodeInt();
		iconId = msg.decodeShort();
		name = msg.decodeString();
		leve = msg.decodeByte();
		discription = msg.decodeString();
		skillImageCount = msg.decodeByte();
		// The array is sized from the decoded count, so a count of 0 gives an empty array and
		// skips the effect downloads below.
		skillImageName = new String[skillImageCount];
		for(int i = 0;i<skillImageCount;i++){
			skillImageName[i] = msg.decodeString();
		}
		skillImage = new DownloadImage(true,(byte) 21,iconId+".png");
		DoingManager.getInstance().put(skillImage);
		
		if(skillImageCount>0){
			
			// Only skillImageName[0] gets an animation. skillEffectAni and skillEffectImg stay
			// null when the count is 0.
			skillEffectAni = new DownloadAnimi((byte) 21,skillImageName[0]+".ani");
			DoingManager.getInstance().put(skillEffectAni);
			
			skillEffectImg = new DownloadImage[skillImageCount];
			for (int i = 0; i < skillImageCount; i++) {
				skillEffectImg[i] = new DownloadImage(true, (byte) 21, skillImageName[i] + ".png");
				DoingManager.getInstance().put(skillEffectImg[i]);
			}
		}
		
	}

}

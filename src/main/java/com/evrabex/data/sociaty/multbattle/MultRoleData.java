/*
 * Holds one battle participant, either decoded from a packet or built locally from name, gender
 * and maximum life.
 */
package com.evrabex.data.sociaty.multbattle;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

public class MultRoleData {
	public int id;
	public String name;
	public byte gender;
	public int maxLife;
	
	private String imgStr;
	public DownloadImage di;
	
	public MultRoleData(Packet packet){
		id = packet.decodeInt();
		name = packet.decodeString();
		gender = packet.decodeByte();
		maxLife = packet.decodeInt();
		imgStr = packet.decodeString();
		// A non-empty image name queues a download of that name plus .png with DoingManager; an
		// empty one leaves di null.
		if(!imgStr.equals("")){
			di = new DownloadImage(true,(byte) 16,imgStr+".png");
			DoingManager.getInstance().put(di);
		}
		
	}

	public MultRoleData(String _name,byte _gender,int _maxlife){
		name = _name;
		gender = _gender;
		maxLife = _maxlife;
	}
}

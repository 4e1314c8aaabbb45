/*
 * Decodes a role's profile block from a Packet in a fixed order: the couples string, age,
 * constellation, charm, charm ranking, ranking change, sign, the isMM flag, and then a
 * count-prefixed list of per-slot show flags. The constructor then turns those flags into the list
 * of avatar downloaders. The static getConstellation maps an index to a localized label. destroy
 * releases every downloader and drops the list.
 */
package com.evrabex.data.role.avatar;

import com.evrabex.adapter.Debug;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;
import com.evrabex.resource.avatar.AvatarDownloadBin;
import com.vngame.gunny.R;

import java.util.ArrayList;

public class AvatarData {

	/** 0 不显示 ， 1显示*/
	public byte[] imgState;
	
	public String couples;
	public short age;
	public byte constellation;
	public int charm;
	public int charmRanking;
	public byte rankingChange;
	public String sign;
	public boolean isMM;

	public int id;
	public ArrayList<AvatarDownloadBin> roleAvatars;
	
	/**
	 * Loaded once when the class initializes and shared by all instances.
	 */
	private static String []consTexts=Strings.getStringArray(R.array.user_cons);
	
	public AvatarData(Packet data, int id) {
		this.id = id;
		couples = data.decodeString();
		age = data.decodeShort();
		constellation = data.decodeByte();
		Debug.w("constellation:" + constellation);
		charm = data.decodeInt();
		charmRanking = data.decodeInt();
		rankingChange = data.decodeByte();
		sign = data.decodeString();
		isMM = data.decodeBoolean();

		// The count byte sizes imgState, so each byte that follows is the show flag of one slot,
		// in slot order.
		byte roleAvatarCount = data.decodeByte();
		imgState = new byte[roleAvatarCount];
		for (int i = 0; i < roleAvatarCount; i++) {
			imgState[i] = data.decodeByte();
			Debug.i("RDetData avatarIndexs i="+i+"   show="+imgState[i]);
		}

		// Must run after imgState is filled, because initAvatars reads it.
		initAvatars();
	}

	public static String getConstellation(int idx){
		// An index at or past the end of the label array yields an empty string.
		if (idx<consTexts.length) {
			return consTexts[idx];
		}
		return "";
	}
	
	
	/** 初始化头像 */
	private void initAvatars() {
		roleAvatars = new ArrayList<AvatarDownloadBin>();
		// The local hero's own id gets a downloader for every slot, while other players get one
		// only for slots flagged 1. Slot numbers are i+1, so flags {1,0,1} for another player give
		// slots 1 and 3.
		for (int i = 0; i < imgState.length; i++) {
			if ((id!=HeroData.getInstance().id && imgState[i]==(byte)1) 
					|| (id==HeroData.getInstance().id)) {
				roleAvatars.add(new AvatarDownloadBin(id, (byte)(i+1)));
			}
		}
	}

	
	public void destroy() {
		if (roleAvatars != null) {
			for (AvatarDownloadBin ava : roleAvatars) {
				ava.destroy();
				ava.resume();
			}
			// Nulling the list makes any later destroy call do nothing.
			roleAvatars = null;
		}
	}
}

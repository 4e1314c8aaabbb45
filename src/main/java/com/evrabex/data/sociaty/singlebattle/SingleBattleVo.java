/*
 * Decodes a single battle against a monster from a packet: monster name, image and life, the
 * per-round AttackVo list, the win flag, experience and wealth, then dropped items only on a win.
 * destroy clears the attacks and the items.
 */
package com.evrabex.data.sociaty.singlebattle;

import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

import java.util.ArrayList;

public class SingleBattleVo {
	public String monsterName;
	public int monsterLife;
	public byte round;
	public ArrayList<AttackVo> attackVos = new ArrayList<AttackVo>();
	public boolean win;
	public int wealth;//得到的钱币
	public int exp;//得到的经验
	public ItemsArray itemsArray;
	
	private String imgStr;
	public DownloadImage di;

	public SingleBattleVo(Packet packet) {
		monsterName = packet.decodeString();
		imgStr = packet.decodeString();
		// The monster image download is queued for every battle, even when the decoded name is
		// empty.
		di = new DownloadImage(true,(byte) 16,imgStr+".png");
		DoingManager.getInstance().put(di);
		monsterLife = packet.decodeInt();
		// round is a byte that counts the AttackVo records that follow; unlike MultBattleVo, the
		// win flag comes after them.
		round = packet.decodeByte();
		Debug.w("round:" + round);
		for (int i = 0; i < round; i++) {
			attackVos.add(new AttackVo(packet));
		}
		win = packet.decodeBoolean();
		exp = packet.decodeInt();
		Debug.w("get exp：" + exp);
		wealth = packet.decodeInt();
		Debug.w("get wealth：" + wealth);
		if (win) {
			byte i;
			byte count = packet.decodeByte();
			Debug.w("get items count：" + count);
			itemsArray = new ItemsArray(count, true);
			for (i = 0; i < count; ++i) {
				itemsArray.append(new ItemValue(packet));
			}
		}

	}

	public void destroy() {
		attackVos.clear();
		if (itemsArray != null) {
			itemsArray.cleanAll();
			itemsArray = null;
		}
		Debug.w("destroy singleDupRoleData");
	}
}

/*
 * Decodes the result of a multi-role battle from a packet and holds it until destroy releases it.
 * The constructor reads fields in wire order: the winner flag, the round count and one
 * SingleAttack per round, experience, wealth, and then an item list only when the left side won.
 */
package com.evrabex.data.sociaty.multbattle;

import com.evrabex.adapter.Debug;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.net.Packet;

import java.util.ArrayList;

public class MultBattleVo {
	public boolean leftWin;
	public int round;
	public int wealth;//得到的钱币
	public int exp;//得到的经验
	public ArrayList<SingleAttack> singleAttacks = new ArrayList<SingleAttack>();
	public ItemsArray itemsArray;


	public MultBattleVo(Packet packet) {
		leftWin = packet.decodeBoolean();
		round = packet.decodeInt();
		for (int i = 0; i < round; i++) {
			Debug.w("this" + (i + 1) + "round -------------------------");
			singleAttacks.add(new SingleAttack(packet));
		}
		exp = packet.decodeInt();
		Debug.w("get exp：" + exp);
		wealth = packet.decodeInt();
		Debug.w("get wealth：" + wealth);
		// Item data follows only on a left-side win; otherwise itemsArray stays null.
		if (leftWin) {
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
		singleAttacks.clear();
		if (itemsArray != null) {
			itemsArray.cleanAll();
			itemsArray = null;
		}
		Debug.w("destroy multDupBattleData");

	}

}

/*
 * Decodes both sides of a multi-role battle into lists of MultRoleData keyed TYPE_LEFT and
 * TYPE_RIGHT; destroy empties them.
 */
package com.evrabex.data.sociaty.multbattle;

import com.evrabex.adapter.Debug;
import com.evrabex.net.Packet;

import java.util.ArrayList;
import java.util.HashMap;

public class MultRole {
	public static final byte TYPE_COUNT = 2;

	public static final byte TYPE_LEFT = 0;
	public static final byte TYPE_RIGHT = 1;
	public HashMap<Byte, ArrayList<MultRoleData>> roles = new HashMap<Byte, ArrayList<MultRoleData>>();

	public MultRole(Packet packet) {
		byte count;
		int i,j;
		// Sides are read in key order, left first, each as a byte count followed by that many role
		// records.
		for (i = 0; i < TYPE_COUNT; i++) {
			roles.put((byte) i, new ArrayList<MultRoleData>());
			count = packet.decodeByte();
			for (j = 0; j < count; j++) {
				Debug.w("加入角色--------------位置:" + (i==0?"左边":"右边"));
				roles.get((byte) i).add(new MultRoleData(packet));
			}
		}
	}

	public void destroy() {
		// Keys start at 0, so looping up to size reaches both sides.
		for (int i = 0; i < roles.size(); i++) {
			if (roles.get((byte) i) != null) {
				roles.get((byte) i).clear();
			}
		}
		roles.clear();
		Debug.w("destroy multDupRoleData");
	}
}

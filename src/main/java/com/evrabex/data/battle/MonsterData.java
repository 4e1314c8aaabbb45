package com.evrabex.data.battle;

import com.evrabex.net.Packet;

/**
 * What a monster of the battle start says about itself: a short description (a String), shown
 * when its VS slot is opened.
 */
public class MonsterData {

	public String intro;

	public MonsterData(Packet p) {
		intro = p.decodeString();
	}
}

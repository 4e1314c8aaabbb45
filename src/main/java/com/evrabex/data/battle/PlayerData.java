package com.evrabex.data.battle;

import com.evrabex.net.Packet;

/**
 * A player's battle values that follow its vip level in GamePlayerVo: the lowest and highest
 * shot angle its weapon allows (degrees over the ground), read as two shorts in that order.
 */
public class PlayerData {

	public short minAngle;
	public short maxAngle;

	public PlayerData(Packet p) {
		minAngle = p.decodeShort();
		maxAngle = p.decodeShort();
	}
}

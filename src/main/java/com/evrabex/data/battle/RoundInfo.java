package com.evrabex.data.battle;

import com.evrabex.game.battle.BattleController;
import com.evrabex.net.Packet;

/**
 * The state of a new round, from the rest of the round packet: the wind (a byte, which also sets
 * BattleController.windFactor) and, when a player's turn begins, whether it may fly, the power
 * skill on offer (0 none, 1..6) and whether it may use the hp skill (boolean, byte, boolean).
 */
public class RoundInfo {

	public byte windFactor;
	public boolean flyEnable = true;
	public byte powerOption;
	public boolean hpEnable;

	public RoundInfo(boolean isPlayer, Packet packet) {
		windFactor = packet.decodeByte();
		BattleController.windFactor = windFactor;
		if (isPlayer) {
			flyEnable = packet.decodeBoolean();
			powerOption = packet.decodeByte();
			hpEnable = packet.decodeBoolean();
		}
	}

	public String toString() {
		return "RoundInfo[wind=" + windFactor + ",fly=" + flyEnable + ",power=" + powerOption + ",hp=" + hpEnable
				+ "]";
	}
}

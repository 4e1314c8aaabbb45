package com.evrabex.game.battle.role;

import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.map.BattleMap;

/**
 * A helper role floating beside a side (the type TYPE_FLOAT). Homing shells do not take it as a
 * target.
 */
public class AssistantRole extends BattleRole {

	public AssistantRole(GamePlayerVo player, BattleMap map) {
		super(player, map);
	}
}

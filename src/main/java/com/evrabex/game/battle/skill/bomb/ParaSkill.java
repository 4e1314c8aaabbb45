package com.evrabex.game.battle.skill.bomb;

import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.skill.BombSkill;

/**
 * A shell on a parabola (gravity and wind), carrying the shooter's attack. Kinds of shell that
 * change the flight (homing, bouncing) extend it.
 */
public class ParaSkill extends BombSkill {

	public ParaSkill(BattleRole role, byte skillType, Attack attack, int angleOffset, int angle, byte force, int rA) {
		super(role, skillType, (byte) 0, angleOffset, angle, force, rA);
		this.attack = attack;
	}

	/** Frees the images shared by all shells. */
	public static void clean() {
		BombSkill.clean();
	}
}

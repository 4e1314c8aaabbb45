package com.evrabex.game.battle.attack;

import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.role.BattleRole;

/**
 * The attack values a shell carries from its shooter: attack power, the fixed extra damage and
 * the damage percent of the shooter, times a factor of the skill (a power shot hits harder).
 */
public class Attack {

	public int attack;
	public int damage;
	public int damagePercent;
	public float factor;

	public Attack(BattleRole role, float factor) {
		GamePlayerVo p = role.getPlayer();
		attack = p.attack;
		damage = p.damage;
		damagePercent = p.damagePercent;
		this.factor = factor;
	}
}

package com.evrabex.game.battle.skill.module;

import com.evrabex.game.battle.damagecalc.DamageCalc;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.skill.Skill;

/**
 * The damage an explosion does: every living visible role whose body is within the radius of the
 * explosion point is hit once (through DamageCalc), times the module's factor.
 */
public class DamageModule {

	/** Radius of the explosion's reach, in map pixels. */
	private static final int RADIUS = 60;

	private BattleRole role;
	private Skill skill;
	private float factor;

	public DamageModule(BattleRole role, Skill skill, float factor) {
		this.role = role;
		this.skill = skill;
		this.factor = factor;
	}

	/** Hits the roles near the skill's point; the shooter is hit too if it stands there. */
	public void doing() {
		int x = skill.getMapX();
		int y = skill.getMapY();
		for (BattleRole br : BattleRoles.getInstance().getRoles()) {
			if (br.isDead() || !br.isVisible()) {
				continue;
			}
			int cx = br.getMapX();
			int cy = br.getMapY() - br.getHeight() / 2;
			int reach = RADIUS + br.getWidth() / 2;
			if ((cx - x) * (cx - x) + (cy - y) * (cy - y) <= reach * reach) {
				new DamageCalc(role, skill, x, y, factor).attack(br);
			}
		}
	}

	/** An element's fall: as doing(), but the element's owner is never hurt. */
	public void doingForElement() {
		int x = skill.getMapX();
		int y = skill.getMapY();
		for (BattleRole br : BattleRoles.getInstance().getRoles()) {
			if (br == role || br.isDead() || !br.isVisible()) {
				continue;
			}
			int cx = br.getMapX();
			int cy = br.getMapY() - br.getHeight() / 2;
			int reach = RADIUS + br.getWidth() / 2;
			if ((cx - x) * (cx - x) + (cy - y) * (cy - y) <= reach * reach) {
				new DamageCalc(role, skill, x, y, factor).attack(br);
			}
		}
	}
}

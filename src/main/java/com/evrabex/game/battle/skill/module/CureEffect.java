package com.evrabex.game.battle.skill.module;

import com.evrabex.game.battle.skill.Skill;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * The explosion animation of a skill, drawn at the skill's point. Its owner steps the frames
 * (animiBombEffect) and reads them to time the damage and the hole.
 */
public class CureEffect {

	private Skill skill;
	public AnimiPlayer animiBombEffect;

	public CureEffect(Skill skill, AnimiPlayer animi) {
		this.skill = skill;
		animiBombEffect = animi;
	}

	public void doing() {
	}

	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		int offX = skill.getMapX();
		int offY = skill.getMapY();
		com.evrabex.game.battle.map.BattleMap map = com.evrabex.game.battle.BattleController.getInstance().getMap();
		animiBombEffect.draw(g, offX - map.getMapOffX(), offY - map.getMapOffY());
	}
}

package com.evrabex.game.battle.skill;

import com.evrabex.game.battle.map.BattleMap;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The skills of the running action: the list the hero fired this turn (null until he fires) and
 * the skills on the battlefield, which the shot monitor ticks and draws until all are over.
 */
public class BattleSkills {

	private static BattleSkills instance;

	private ArrayList<Skill> skillList;
	private ArrayList<Skill> skills = new ArrayList<Skill>();

	private BattleSkills() {
	}

	public static BattleSkills getInstance() {
		if (instance == null) {
			instance = new BattleSkills();
		}
		return instance;
	}

	/** The skills the hero fired this turn, or null while he has not fired. */
	public ArrayList<Skill> getSkillList() {
		return skillList;
	}

	public void setSkillList(ArrayList<Skill> skillList) {
		this.skillList = skillList;
	}

	public void add(Skill skill) {
		skills.add(skill);
	}

	/** Ticks the skills that are loaded; finished ones are dropped. */
	public void doing() {
		for (int i = 0; i < skills.size(); i++) {
			Skill s = skills.get(i);
			if (!s.isOver() && s.isDownloaded()) {
				s.doing();
			}
		}
		for (int i = skills.size() - 1; i >= 0; i--) {
			if (skills.get(i).isOver()) {
				skills.remove(i);
			}
		}
	}

	public void draw(Graphics g) {
		for (Skill s : skills) {
			if (!s.isOver()) {
				s.draw(g);
			}
		}
	}

	public boolean isAllOver() {
		return skills.isEmpty();
	}

	public void toScreen(BattleMap map) {
		for (Skill s : skills) {
			s.toScreen(map.getMapOffX(), map.getMapOffY());
		}
	}

	/** Drops the fired list and every skill on the battlefield. */
	public void clear() {
		for (Skill s : skills) {
			if (!s.isOver()) {
				s.destroy();
			}
		}
		skills.clear();
		skillList = null;
	}
}

package com.evrabex.game.battle.monitor;

import com.evrabex.game.battle.skill.Skill;

import java.util.ArrayList;

/**
 * What a role does in its action: the skills it fired (shells, a flight) and whether the action
 * must be sent to the server (the hero's own action) or was received from it.
 */
public class ActionType {

	public static final byte TYPE_DEFAULT = 0;
	public static final byte TYPE_SKILL = 1;

	private int roleID;
	private byte type;
	private ArrayList<Skill> skills;
	private boolean send;

	private ActionType(int roleID, byte type, ArrayList<Skill> skills, boolean send) {
		this.roleID = roleID;
		this.type = type;
		this.skills = skills;
		this.send = send;
	}

	/** A plain attack of the role (no skill chosen, or the cure), sent to the server. */
	public static ActionType createForDefault(int roleID, ArrayList<Skill> skills) {
		return new ActionType(roleID, TYPE_DEFAULT, skills, true);
	}

	/** An attack with a chosen skill; send says whether it goes to the server. */
	public static ActionType createForSkill(int roleID, ArrayList<Skill> skills, boolean send) {
		return new ActionType(roleID, TYPE_SKILL, skills, send);
	}

	public int getRoleID() {
		return roleID;
	}

	public byte getType() {
		return type;
	}

	public ArrayList<Skill> getSkills() {
		return skills;
	}

	public boolean isSend() {
		return send;
	}
}

package com.evrabex.game.battle.role.command;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.role.ICommand;
import com.evrabex.resource.animi.AnimiPlayer;

/**
 * The role plays the emotion action of the given number once (20 ticks for a role without an
 * animation of its own), then stands.
 */
public class EmotionCommand implements ICommand {

	private BattleRole role;
	private byte emotion;
	private int dick;
	private boolean over;

	public EmotionCommand(BattleRole role, byte emotion) {
		this.role = role;
		this.emotion = emotion;
	}

	public void init() {
		role.getRoleAnimi().setFlag(emotion);
	}

	public boolean canBreak() {
		return over;
	}

	public void doingCommand() {
		if (over) {
			return;
		}
		dick++;
		AnimiPlayer ap = role.getRoleAnimi().getPlayer();
		if (ap != null ? ap.isLastFrame() : dick >= 20) {
			over = true;
			role.setCommand(new StandCommand(role));
		}
	}

	public void destroy() {
	}
}

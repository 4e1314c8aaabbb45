package com.evrabex.game.battle.role.command;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.role.ICommand;

/**
 * The role fades out (fadeIn false) or in over 10 ticks, blinking, and is then hidden or shown;
 * it cannot be broken meanwhile.
 */
public class FadeCommand implements ICommand {

	private BattleRole role;
	private boolean fadeIn;
	private int dick;

	public FadeCommand(BattleRole role, boolean fadeIn) {
		this.role = role;
		this.fadeIn = fadeIn;
	}

	public void init() {
	}

	public boolean canBreak() {
		return dick >= 10;
	}

	public void doingCommand() {
		if (dick >= 10) {
			return;
		}
		dick++;
		role.setVisible(dick % 2 == 0);
		if (dick == 10) {
			role.setVisible(fadeIn);
			role.setCommand(new StandCommand(role));
		}
	}

	public void destroy() {
	}
}

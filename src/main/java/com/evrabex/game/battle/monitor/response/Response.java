package com.evrabex.game.battle.monitor.response;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.monitor.waiting.WaitingNewRound;

import javax.microedition.lcdui.Graphics;

/**
 * Waits for the server's answer to a skill that takes the whole turn (the hp skill): its task
 * (PlusHpTask) applies it and sets this over, and the battle waits for the next round.
 */
public class Response extends Monitor {

	public Response(BattleController battle) {
		super(battle);
	}

	public void doing() {
		if (isOver()) {
			battle.setMonitor(new WaitingNewRound(battle, true));
		}
	}

	public void draw(Graphics g) {
	}

	public int getMonitorFlag() {
		return 512;
	}
}

package com.evrabex.game.battle.monitor.gamestart;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.HeroMove;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.monitor.waiting.WaitingNewRound;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.task.Tasks;

import javax.microedition.lcdui.Graphics;

/**
 * The start of the battle: the camera shows the hero, and after INTRO ms the task queue (held
 * since loading) is let run, so the first round packet can name who acts. Then the battle goes on
 * as after any round.
 */
public class GameStart extends Monitor {

	private static final int INTRO = 1000;
	private long start;
	private boolean started;

	public GameStart(BattleController battle) {
		super(battle);
		battle.setHeroMove(new HeroMove(battle, HeroRole.getInstance()));
		battle.showPanel = false;
		start = -1;
	}

	public void doing() {
		if (start < 0) {
			start = System.currentTimeMillis();
			battle.getMap().moveCamera(HeroRole.getInstance());
		}
		if (!started && System.currentTimeMillis() - start > INTRO) {
			started = true;
			Tasks.getInstance().setCanDo(true);
		}
		if (isOver()) {
			WaitingNewRound.next(battle);
		}
	}

	public void draw(Graphics g) {
	}

	public int getMonitorFlag() {
		return 2;
	}

	@Override
	public boolean canShowDialog() {
		return started;
	}

	@Override
	public boolean dialogFocus() {
		return true;
	}
}

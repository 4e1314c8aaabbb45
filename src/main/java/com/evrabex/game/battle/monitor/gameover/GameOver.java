package com.evrabex.game.battle.monitor.gameover;

import com.evrabex.data.battle.GameOverData;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.task.Task;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * The end of the battle over the battlefield: the outcome shows for SHOW ms (a tap shortens it),
 * then the result screen (GameResult) takes over.
 */
public class GameOver extends Monitor {

	private static final int SHOW = 3000;
	private GameOverData data;
	private long start;

	public GameOver(BattleController battle, GameOverData data) {
		super(battle);
		this.data = data;
		start = System.currentTimeMillis();
		battle.showPanel = false;
		battle.stopSound();
		SoundManager.getInstance().stopEffect(com.vngame.gunny.R.raw.sfx_103);
	}

	public void doing() {
		if (isOver() || System.currentTimeMillis() - start > SHOW) {
			battle.setMonitor(new GameResult(battle, data));
		}
	}

	public void draw(Graphics g) {
		HighGraphics.clipScreen(g);
		HighGraphics.fillRect(g, 0, 180, 800, 120, 150, 0);
		g.setFont(SimpleUtil.LARGE_FONT);
		UIUtil.drawTraceString(g, data.win ? "WIN" : "LOSE", 0, 400, 220, data.win ? 0xffdd00 : 0xc0c0c0, 0x0,
				Graphics.HCENTER | Graphics.TOP);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	public int getMonitorFlag() {
		return 16;
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		setOver(true);
		return true;
	}

	/**
	 * The server's game over, queued: it runs once the last action is played out and ends the
	 * battle with the result data.
	 */
	public static class GameOverTask extends Task {
		private GameOverData data;

		public GameOverTask(GameOverData data) {
			this.data = data;
		}

		public boolean doTask() {
			BattleController.getInstance().initGameover(data);
			return true;
		}

		/** Waiting time, the hero's own turn or a response; not while an action plays. */
		public int getMonitorFlag() {
			return 2 | 4 | 512;
		}
	}
}

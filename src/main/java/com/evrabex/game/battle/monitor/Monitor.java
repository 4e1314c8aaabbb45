package com.evrabex.game.battle.monitor;

import com.evrabex.game.battle.BattleController;

import javax.microedition.lcdui.Graphics;

/**
 * One phase of the battle (start, own turn, waiting, shot animation, game over...). The controller
 * holds one monitor at a time and ticks, paints and routes touches to it; a monitor ends itself by
 * setting the next one with battle.setMonitor. Its flag (one bit per kind of phase: 2 waiting for
 * a round, 4 own action, 8 shot animation, 16 game over, 32 result, 512 response) picks which
 * queued tasks may run under it.
 */
public abstract class Monitor {

	protected BattleController battle;
	private boolean over;

	public Monitor(BattleController battle) {
		this.battle = battle;
	}

	public abstract void doing();

	public abstract void draw(Graphics g);

	/** Drawn above the messages and tips. */
	public void drawUpper(Graphics g) {
	}

	public abstract int getMonitorFlag();

	public boolean pointerPressed(int x, int y) {
		return false;
	}

	public boolean pointerDragged(int x, int y) {
		return false;
	}

	public boolean pointerReleased(int x, int y) {
		return false;
	}

	public boolean isOver() {
		return over;
	}

	public void setOver(boolean bln) {
		over = bln;
	}

	/** Called by BattleController.setMonitor when the next monitor takes over. */
	public void destroy() {
	}

	/** Whether a queued dialog may show now. */
	public boolean canShowDialog() {
		return true;
	}

	/** Whether a role's dialog moves the camera to the speaker. */
	public boolean dialogFocus() {
		return false;
	}
}

package com.evrabex.game.battle.role.dialog;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.Boxes;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * A bubble over a role (chat, story text, image). The role ticks it until over and shows it STAY
 * ms longer. A lookOnce dialog must be read: it holds the battle (BattleRoles.hasBlockDialog)
 * while it shows.
 */
public abstract class RoleDialog {

	/** How long a dialog stays after it is over (its text all shown). */
	private static final int STAY = 2000;

	protected BattleRole role;
	protected boolean lookOnce;
	protected boolean over;
	protected long time;
	protected int lineHeight = SimpleUtil.SMALL_FONT_HEIGHT;
	/** Characters shown so far and the tick counter of a typing dialog. */
	protected int charCount;
	protected int speedLimit;
	protected Boxes boxes;

	public RoleDialog(BattleRole role, boolean lookOnce) {
		this.role = role;
		this.lookOnce = lookOnce;
		boxes = new Boxes();
	}

	/** One tick of the dialog's own timing. */
	protected abstract void doingDialog();

	public abstract void draw(Graphics g);

	public void doing() {
		if (!over) {
			doingDialog();
		}
	}

	public boolean isOver() {
		return over;
	}

	/** Whether the dialog may go: STAY ms after it was over (time is when it ended). */
	public boolean isClosed() {
		return over && System.currentTimeMillis() - time > STAY;
	}

	public boolean isLookOnce() {
		return lookOnce;
	}
}

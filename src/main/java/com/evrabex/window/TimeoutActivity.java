package com.evrabex.window;

import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.battle.BattleController;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.resource.Strings;
import com.evrabex.window.control.popbox.MessageBox;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * Shown when the connection to the game server is lost in a battle: it asks whether to reconnect.
 * Cancel calls doCancel(). Reconnect (retryConnect()) opens the connection again and sends the
 * retry request (LoginHandler.reqRetry); the server's retry reply (type 193) then says by its
 * option where the player stands:
 * <ul>
 * <li>0: still in the battle; gotoPve(reply) reads the battle's players and elements, then
 * doingPve() is called each tick until it returns true, and the battle runs on;</li>
 * <li>1: the battle has ended; gotoCitySquare() is called;</li>
 * <li>any other: the retry is refused; doCancel() is called.</li>
 * </ul>
 * A connection lost again while waiting asks again.
 */
public abstract class TimeoutActivity extends Activity implements IEventCallback {

	private static final byte STATE_ASK = 0;
	private static final byte STATE_RETRYING = 1;
	private static final byte STATE_RESTORING = 2;
	private static final byte STATE_DONE = 3;

	private byte state;
	private MessageBox box;
	private int tick;

	protected TimeoutActivity() {
		ask();
	}

	/** The player gave up: leave the battle. */
	protected abstract void doCancel();

	/** The battle ended meanwhile: go to the town square. */
	protected abstract void gotoCitySquare();

	/** Reads the battle state from the retry reply. */
	protected abstract void gotoPve(Packet p);

	/** One step of restoring the battle; returns true when it is done. */
	protected abstract boolean doingPve();

	/** Reconnects to the game server and asks to rejoin. */
	protected void retryConnect() {
		LoginHandler lh = ConnPool.getLoginHandler();
		lh.retryPacket = null;
		ConnPool.setNetTimeout(false);
		String address = Consts.curr_ip_port != null ? Consts.curr_ip_port : Consts.DEFAULT_IP;
		ConnPool.getGameConn().openDirect(address, false);
		lh.reqRetry();
		state = STATE_RETRYING;
	}

	private void ask() {
		box = new MessageBox();
		box.initQuery(Strings.getString(R.string.window_timeout));
		box.setIEventCallback(this);
		state = STATE_ASK;
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source != box) {
			return;
		}
		box = null;
		if (result.event == 0) {
			retryConnect();
		} else {
			state = STATE_DONE;
			doCancel();
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void doing() {
		tick++;
		switch (state) {
		case STATE_ASK:
			if (box != null) {
				box.doing();
			}
			break;
		case STATE_RETRYING: {
			LoginHandler lh = ConnPool.getLoginHandler();
			if (lh.retryPacket != null) {
				Packet p = lh.retryPacket;
				lh.retryPacket = null;
				if (p.getOption() == 0) {
					gotoPve(p);
					state = STATE_RESTORING;
				} else if (p.getOption() == 1) {
					state = STATE_DONE;
					gotoCitySquare();
				} else {
					state = STATE_DONE;
					doCancel();
				}
			} else if (ConnPool.isNetTimeout()) {
				ConnPool.setNetTimeout(false);
				ask();
			}
			break;
		}
		case STATE_RESTORING:
			if (doingPve()) {
				state = STATE_DONE;
				// The battle holds its timeout screen; letting go of it lets the battle run on.
				BattleController bc = BattleController.getInstance();
				if (bc != null) {
					bc.setBattleTimeout(null);
				}
				destroy();
			}
			break;
		}
	}

	@Override
	public void paint(Graphics g) {
		if (parent != null) {
			parent.paint(g);
		}
		if (state == STATE_ASK && box != null) {
			box.draw(g);
		} else if (state == STATE_RETRYING || state == STATE_RESTORING) {
			WaitingShow.drawSign(g, tick);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (state == STATE_ASK && box != null) {
			box.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (state == STATE_ASK && box != null) {
			box.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (state == STATE_ASK && box != null) {
			box.pointerReleased(x, y);
		}
	}

	/** The back key answers the question with cancel. */
	@Override
	public void back() {
		if (state == STATE_ASK && box != null) {
			box.closeBox();
		}
	}
}

/*
 * Takes a typed battle message. init builds three buttons (channel, send, close) and a
 * 40-character text field. The field's done event or the send button sends the text on the channel
 * stored in BChatBtn, and the channel button flips that stored channel between all and team. Every
 * send or close asks the battle controller to close this window through its event callback.
 * destroy frees the text field, and paint stops drawing once it is gone.
 */
package com.evrabex.game.user.chat.battlechat;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's chat input: a text field, the channel button (all or side, BChatBtn) and send.
 * The battle's messages show in BattleMessage as they come back.
 */
public class BattleChat extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	private static final int MAX_LENGTH = 40;

	private BattleController battle;
	private EditTextShow input;
	private ButtonLayout btnLayout;
	/** The open channel picker, or null. */
	private Control chanelSelect;

	public BattleChat(BattleController battle) {
		this.battle = battle;
	}

	public Control getChanelSelect() {
		return chanelSelect;
	}

	public void setChanelSelect(Control chanelSelect) {
		this.chanelSelect = chanelSelect;
	}

	@Override
	public void init() {
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// 0 channel, 1 send, 2 close
		btnLayout.addItem(120, 180, 90, 44);
		// The send button, then the close button at 690 to 740.
		btnLayout.addItem(590, 180, 90, 44);
		btnLayout.addItem(690, 180, 50, 44);
		// The field spans x 215 to 585, filling the space between the channel button (ending at
		// 210) and the send button (starting at 590).
		input = new EditTextShow("", new Rectangle(215, 180, 370, 44), MAX_LENGTH);
		input.SetIEventCallback(this);
	}

	private void send() {
		String text = input.getInputStr();
		// Blank or space-only text is not sent, but the window still closes. Text that passes is
		// sent untrimmed.
		if (text != null && text.trim().length() > 0) {
			ConnPool.getAttachHandler().reqSendMessage(BChatBtn.getChannel(), HeroData.getInstance().id, 0, text, "");
		}
		close();
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source == input && result.event == 0) {
			send();
		} else if (source == btnLayout && result.event == 0) {
			switch (result.value) {
			case 0:
				// The channel lives in static BChatBtn state, so it outlasts this window.
				// drawLayoutItem reads it on every paint, so the label switches between ALL and
				// TEAM at once.
				BChatBtn.setChannel(BChatBtn.getChannel() == BChatBtn.CHANNEL_ALL ? BChatBtn.CHANNEL_TEAM
						: BChatBtn.CHANNEL_ALL);
				break;
			case 1:
				send();
				break;
			case 2:
				close();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Nulling input makes paint return early from then on.
	 */
	@Override
	public void destroy() {
		if (input != null) {
			input.destroy();
			input = null;
		}
		super.destroy();
	}

	/** Asks the battle to close this (it destroys it). */
	private void close() {
		battle.eventCallback(new EventResult(0), this);
	}

	@Override
	public void doing() {
	}

	@Override
	public void paint(Graphics g) {
		if (input == null) {
			return;
		}
		// A backing strip from 110,170 to 750,234, which covers every button (x 120 to 740, y 180
		// to 224) and the field.
		HighGraphics.fillRect(g, 110, 170, 640, 64, 0x0B2238);
		btnLayout.draw(g);
		input.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
		// Index 0 shows the current channel, 1 shows OK, and any other index shows X.
		String s = index == 0 ? (BChatBtn.getChannel() == BChatBtn.CHANNEL_ALL ? "ALL" : "TEAM") : index == 1 ? "OK" : "X";
		HighGraphics.drawButton(g, s, x, y, w, h, focus ? 0x2F7FB8 : 0x1B4E78);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// The pointer calls can arrive before init has built the layout.
		if (btnLayout != null) {
			btnLayout.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (btnLayout != null) {
			btnLayout.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (btnLayout != null) {
			btnLayout.pointerReleased(x, y);
		}
	}
}

/*
 * Shows up to eight ready chat phrases as a column of buttons during a battle. init loads the
 * phrases and adds one button per phrase, drawLayoutItem paints each by its index, and a tap sends
 * that phrase on the channel stored in BChatBtn, then asks the battle controller to close the
 * list. Pointer events pass straight to the button layout.
 */
package com.evrabex.game.user.chat.battlechat;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.battle.BattleController;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's quick chat: a column of ready phrases (the window_expressions array); a tap sends
 * the phrase to the current battle channel and closes the list.
 */
public class BChatShortInput extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/**
	 * Row pitch; each button is two pixels shorter, which leaves a gap between rows.
	 */
	private static final int ROW_H = 34;

	private BattleController battle;
	private String[] phrases;
	private ButtonLayout btnLayout;

	public BChatShortInput(BattleController battle) {
		this.battle = battle;
	}

	@Override
	public void init() {
		phrases = Strings.getStringArray(R.array.window_expressions);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// Only the first eight phrases get buttons. Row i sits at y = 120 + i * 34, so the fourth
		// row (i = 3) starts at 222. Buttons are added in phrase order, so layout index i always
		// matches phrases[i].
		int n = Math.min(phrases.length, 8);
		for (int i = 0; i < n; i++) {
			btnLayout.addItem(560, 120 + i * ROW_H, 220, ROW_H - 2);
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source == btnLayout && result.event == 0 && result.value > -1) {
			// The channel is read from BChatBtn at send time, so a channel picked in the typed
			// chat applies here too.
			ConnPool.getAttachHandler().reqSendMessage(BChatBtn.getChannel(), HeroData.getInstance().id, 0,
					phrases[result.value], "");
			close();
		}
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
		// paint can run before init has built the layout.
		if (btnLayout != null) {
			btnLayout.draw(g);
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
		HighGraphics.fillRect(g, x, y, w, h, focus ? 0x2F7FB8 : 0x0B2238);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, phrases[index], x + 8, y + 6, Graphics.LEFT, 0xFFFFFF);
		// Switches to SMALL_FONT afterwards, so text drawn after this uses that font instead of
		// the smaller one.
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}
}

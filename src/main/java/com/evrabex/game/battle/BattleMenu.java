/*
 * Shows a quit confirmation over the battle and reports back to the BattleController that opened
 * it. A press goes to the OK button first and reaches the close button only when OK does not take
 * it; a release acts only on a button that is still selected. OK sends the quit request and then
 * closes; both buttons close by clearing the battle's menu highlight flag and handing the battle
 * an EventResult of 0 through eventCallback. The close image belongs to this menu and is recycled
 * in destroy.
 */
package com.evrabex.game.battle;

import com.evrabex.common.EventResult;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.TouchRect;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The battle menu (the back key or the menu button): asks whether to quit the game. OK leaves the
 * battle (the server ends it as lost, and the result follows); the close button goes back to it.
 */
public class BattleMenu extends com.evrabex.window.Activity {

	/**
	 * Panel bounds in screen pixels; the OK and close touch areas are placed relative to them.
	 */
	private static final int X = 250, Y = 150, W = 300, H = 160;
	private BattleController battle;
	private TouchRect trOk;
	private TouchRect trClose;
	private Image imgClose;

	public BattleMenu(BattleController battle) {
		this.battle = battle;
		imgClose = ImagesUtil.createImage(R.drawable.box_close);
		trOk = new TouchRect(X + W / 2 - 60, Y + H - 60, 120, 44, 1.2f);
		// The close image holds two frames side by side, so its touch area is only half the image
		// wide.
		trClose = new TouchRect(X + W - imgClose.getWidth() / 2 - 4, Y + 4, imgClose.getWidth() / 2, imgClose.getHeight(), 1.5f);
	}

	public void init() {
	}

	public void doing() {
	}

	public void paint(Graphics g) {
		HighGraphics.clipScreen(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 120, 0);
		HighGraphics.fillRect(g, X, Y, W, H, 230, 0x203040);
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, Strings.getString(R.string.window_exit), 0, X + W / 2, Y + 40, 0xffffff, 0x0,
				Graphics.HCENTER | Graphics.TOP);
		HighGraphics.fillRect(g, trOk.getRect().x, trOk.getRect().y, trOk.getRect().w, trOk.getRect().h,
				trOk.isSelected() ? 255 : 200, 0x4070a0);
		UIUtil.drawTraceString(g, Strings.getString(R.string.btn_sure), 0, X + W / 2, trOk.getRect().y + 10,
				0xffffff, 0x0, Graphics.HCENTER | Graphics.TOP);
		// Source x is 0 for the normal frame and the touch width, the second half of the image,
		// while pressed.
		HighGraphics.drawImage(g, imgClose, trClose.getRect().x, trClose.getRect().y, trClose.isSelected() ? trClose.getRect().w : 0, 0,
				trClose.getRect().w, trClose.getRect().h);
	}

	public void pointerPressed(int x, int y) {
		if (!trOk.pointerPressed(x, y)) {
			trClose.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		trOk.pointerDragged(x, y);
		trClose.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (trOk.pointerReleased(x, y) && trOk.isSelected()) {
			ConnPool.getBattleHandler().reqQuit();
			close();
		} else if (trClose.pointerReleased(x, y) && trClose.isSelected()) {
			close();
		}
	}

	private void close() {
		battle.battleMenuDrawSelected = false;
		battle.eventCallback(new EventResult(0), this);
	}

	public void destroy() {
		if (imgClose != null) {
			imgClose.recycle();
			imgClose = null;
		}
		super.destroy();
	}
}

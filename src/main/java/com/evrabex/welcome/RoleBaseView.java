package com.evrabex.welcome;

import com.evrabex.MainController;
import com.evrabex.common.Consts;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.GameController;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.main.MMBgAnimi;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import j2ab.android.appstar.J2ABMIDletActivity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the role screens on the chosen server (the role list and the role creation): the main
 * menu's background under a shade with the screen's title, and a layout of green buttons, which the
 * subclass adds and handles. Back closes the game connection and returns to the main menu.
 */
public abstract class RoleBaseView extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	protected Image btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);
	protected MMBgAnimi mmBgAnimi;
	protected ButtonLayout btnLayout;
	protected LoginHandler loginHandler;
	protected RoleHandler roleHandler;
	/** The string of the title. */
	private int title;

	protected RoleBaseView(int title) {
		this.title = title;
		loginHandler = ConnPool.getLoginHandler();
		roleHandler = ConnPool.getRoleHandler();
		mmBgAnimi = new MMBgAnimi();
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	/** Tells the channel the game is entered, then leaves for the game (GameController flag). */
	protected void enterGame(byte flag) {
		if (J2ABMIDletActivity.channel != null) {
			J2ABMIDletActivity.channel.enterGame(Consts.current_server_id + "");
		}
		destroy();
		MainController.getInstance().show(new GameController(flag));
	}

	/** Draws the background, the shade and the title; the small font is set after. */
	@Override
	public void paint(Graphics g) {
		mmBgAnimi.draw(g);
		UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 0x7F);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		UIUtil.drawTraceString(g, Strings.getString(title), 0, 400, 40, 0xffffff, 0x206098, Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	/** Draws a green button (x, y, w, h) in its normal or pressed state, with its label. */
	protected void drawButton(Graphics g, String label, int x, int y, int w, int h, boolean pressed) {
		HighGraphics.drawImage(g, btn_2t_green, x, y, 0, pressed ? h : 0, w, h);
		UIUtil.drawTraceString(g, label, -1, x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffec, 0x27540f,
				Graphics.HCENTER);
	}

	@Override
	public void back() {
		destroy();
		ConnPool.getGameConn().close();
		WelcomeController.getInstance().show(new MainMenu());
	}

	@Override
	public void destroy() {
		super.destroy();
		if (btn_2t_green != null) {
			btn_2t_green.recycle();
			btn_2t_green = null;
			mmBgAnimi.destroy();
			btnLayout.removeALl();
		}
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

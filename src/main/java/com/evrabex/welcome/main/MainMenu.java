package com.evrabex.welcome.main;

import android.view.View;

import com.evrabex.MainController;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.LinkOther;
import com.evrabex.welcome.RegisterView;
import com.evrabex.welcome.ResetPass;
import com.evrabex.welcome.ServerListView;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main menu: the background animation plays, then the logo drops in and the login panel
 * (LoginView, with Android fields over the canvas) and the menu buttons slide in. Login sends the
 * account to the login server and, once it is accepted and the server list has come, the panel
 * and buttons slide out and the server list is shown. The other buttons open the register screen,
 * the password reset box and the links box.
 */
public class MainMenu extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/** Account type of the accounts the login panel lists and saves. */
	public static byte curAccountType = Region.CURRENT_REGION;
	/** When set, the server list screen asks the login server for the list again. */
	public static boolean showServer;

	private static final byte STATE_ANIMI = 0;
	private static final byte STATE_LOGIN = 1;
	private static final byte STATE_WAIT_LOGIN = 2;
	private static final byte STATE_WAIT_SERVER = 3;
	private static final byte STATE_CLOSE = 4;

	/** Button ids, in the order of addItem in init(). */
	private static final int BTN_LOGIN = 0;
	private static final int BTN_REGISTER = 1;
	private static final int BTN_FORGET = 2;
	private static final int BTN_LINKS = 3;

	private byte state = STATE_ANIMI;

	private MMBgAnimi mmBgAnimi;
	private LogoAnimi logoAnimi;
	private MenuAnimi menuAnimi;
	private LoginView loginView;
	private ButtonLayout btnLayout;
	private ResetPass resetPass;
	private LinkOther linkOther;
	private LoginHandler loginHandler;

	private Image btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);

	public MainMenu() {
		loginHandler = ConnPool.getLoginHandler();
		mmBgAnimi = new MMBgAnimi();
		mmBgAnimi.setIEventCallback(this);
		logoAnimi = new LogoAnimi();
		menuAnimi = new MenuAnimi();
		menuAnimi.setIEventCallback(this);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	/** True while the login panel is up and no request or animation is under way. */
	public boolean isLoginState() {
		return state == STATE_LOGIN;
	}

	@Override
	public void init() {
		// Back from the server list the connection to the login server was closed.
		if (!ConnPool.getGameConn().isOK()) {
			ConnPool.getGameConn().openDirect(Consts.DEFAULT_IP, false);
		}
		int w = btn_2t_green.getWidth();
		int h = btn_2t_green.getHeight() / 2;
		btnLayout.addItem(400 - w / 2, 360, w, h);
		btnLayout.addItem(560, 360, w, h);
		btnLayout.addItem(240 - w, 360, w, h);
		btnLayout.addItem(790 - w, 10, w, h);
		loginHandler.loginEnable = false;
		loginHandler.serverListEnable = false;
	}

	/** The background animation has played once: the logo, the panel and the buttons come in. */
	private void startMenu() {
		logoAnimi.setAnimiStart();
		logoAnimi.setDarkEnable();
		menuAnimi.setCanStart();
		loginView = new LoginView(this);
		loginView.setIEventCallback(this);
		state = STATE_LOGIN;
	}

	private void reqLogin() {
		String account = loginView.getAccount();
		String pass = loginView.getPass();
		String[] errors = Strings.getStringArray(R.array.login_errors);
		if (account.length() == 0) {
			MessageManager.getInstance().addMessageItem(new MessageItem(errors[0]));
		} else if (!loginView.canGoon()) {
			// Account and password need 6 characters or more: the message names the short one.
			MessageManager.getInstance().addMessageItem(new MessageItem(errors[account.length() < 6 ? 1 : 2]));
		} else {
			loginHandler.loginEnable = false;
			loginHandler.reqLogin(account, pass);
			WaitingShow.show();
			state = STATE_WAIT_LOGIN;
		}
	}

	/** Hides the login fields while a box is open over the menu, and shows them again after. */
	private void showLoginFields(boolean visible) {
		if (loginView != null) {
			loginView.setVisible(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The box reported its close: frees it (which takes down the TipActivity showing it) and shows
	 * the login fields again.
	 */
	private void closeBox(PopBox box) {
		box.destroy();
		showLoginFields(true);
	}

	@Override
	public void doing() {
		mmBgAnimi.doing();
		logoAnimi.doing();
		menuAnimi.doing();
		if (loginView != null) {
			loginView.doing();
		}
		if (state == STATE_WAIT_LOGIN && loginHandler.loginEnable) {
			loginHandler.loginEnable = false;
			if (loginHandler.loginOption == 0) {
				loginView.addNewAccount();
				loginHandler.serverListEnable = false;
				loginHandler.reqServerList();
				WaitingShow.show();
				state = STATE_WAIT_SERVER;
			} else {
				WaitingShow.cancel();
				MessageManager.getInstance().addMessageItem(new MessageItem(loginHandler.loginError));
				state = STATE_LOGIN;
			}
		}
		if (state == STATE_WAIT_SERVER && loginHandler.serverListEnable) {
			loginHandler.serverListEnable = false;
			WaitingShow.cancel();
			state = STATE_CLOSE;
			loginView.setClose();
			logoAnimi.setClose();
			menuAnimi.setClose();
		}
	}

	@Override
	public void paint(Graphics g) {
		mmBgAnimi.draw(g);
		logoAnimi.draw(g);
		if (loginView != null) {
			loginView.draw(g);
		}
		if (state != STATE_ANIMI) {
			btnLayout.draw(g);
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h, boolean pressed) {
		int dy = menuAnimi.getUpdateY();
		// The button image holds the normal state above the pressed one.
		HighGraphics.drawImage(g, btn_2t_green, x, y + dy, 0, pressed ? h : 0, w, h);
		String label;
		switch (id) {
		case BTN_LOGIN:
			label = Strings.getString(R.string.welcome_btn_login);
			break;
		case BTN_REGISTER:
			label = Strings.getString(R.string.welcome_btn_register);
			break;
		case BTN_FORGET:
			label = Strings.getString(R.string.welcome_btn_forget);
			break;
		default:
			label = Strings.getString(R.string.welcome_btn_links);
			break;
		}
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, label, -1, x + w / 2, y + dy + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffec,
				0x27540f, Graphics.HCENTER);
	}

	@Override
	public void eventCallback(EventResult e, Object source) {
		if (source == mmBgAnimi) {
			if (e.event == 1 && state == STATE_ANIMI) {
				startMenu();
			}
		} else if (source == btnLayout) {
			if (e.event == 0 && state == STATE_LOGIN && menuAnimi.canPress() && loginView.editCanPress()) {
				switch (e.value) {
				case BTN_LOGIN:
					reqLogin();
					break;
				case BTN_REGISTER:
					replace(new RegisterView());
					break;
				case BTN_FORGET:
					showLoginFields(false);
					resetPass = new ResetPass();
					resetPass.setIEventCallback(this);
					show(new TipActivity(resetPass, this));
					break;
				case BTN_LINKS:
					showLoginFields(false);
					linkOther = new LinkOther(0);
					linkOther.setIEventCallback(this);
					show(new TipActivity(linkOther, this));
					break;
				}
			}
		} else if (source == resetPass) {
			if (e.event == 1) {
				closeBox(resetPass);
				resetPass = null;
			}
		} else if (source == linkOther) {
			if (e.event == 1) {
				closeBox(linkOther);
				linkOther = null;
			}
		} else if (source == menuAnimi) {
			if (e.event == 0 && state == STATE_CLOSE) {
				replace(new ServerListView());
			}
		}
	}

	/** The back key leaves the game from the main menu. */
	@Override
	public void back() {
		MainController.beRun = false;
	}

	@Override
	public void destroy() {
		super.destroy();
		if (btn_2t_green != null) {
			btn_2t_green.recycle();
			btn_2t_green = null;
			mmBgAnimi.destroy();
			logoAnimi.destroy();
			if (loginView != null) {
				loginView.destroy();
				loginView = null;
			}
			btnLayout.removeALl();
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (loginView != null) {
			loginView.pointerPressed(x, y);
		}
		btnLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (loginView != null) {
			loginView.pointerDragged(x, y);
		}
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (loginView != null) {
			loginView.pointerReleased(x, y);
		}
		btnLayout.pointerReleased(x, y);
	}
}

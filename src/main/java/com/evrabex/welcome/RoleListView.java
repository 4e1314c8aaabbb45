/*
 * Lists the account's roles from the login handler and logs the chosen one in through the role
 * handler, polling its flags each tick. A tap on a row or the enter button calls reqRoleLogin,
 * which sends the request and sets waitLogin. doing then reads the login reply and either enters
 * the game, shows the error, or keeps waiting for the match reply of a new role's first battle.
 * selectIndex starts at the first row and is shared by the drawing of the rows, their taps and the
 * login request.
 */
package com.evrabex.welcome;

import com.evrabex.MainController;
import com.evrabex.common.EventResult;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.welcome.RoleVo;
import com.evrabex.game.GameController;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The roles of the account on the chosen server (the list the server sent with the role list
 * reply). A tap selects a role, a second tap or the enter button logs it in and enters the game;
 * the new-role button opens CreateRoleView. Back returns to the main menu.
 */
public class RoleListView extends RoleBaseView implements IListDrawLine {

	/**
	 * Ids of the layout items, in the order init adds them.
	 */
	private static final int BTN_ENTER = 0;
	private static final int BTN_CREATE = 1;
	private static final int BTN_BACK = 2;

	private Image server_bg2 = ImagesUtil.createImage(R.drawable.server_bg2);
	private RectList rectList;
	private int selectIndex;
	private boolean waitLogin;
	/**
	 * Set once the screen has been moved under the welcome controller, so the move is done only
	 * once.
	 */
	private boolean moved;

	public RoleListView() {
		super(R.string.role_list_title);
		// The list is sized once, from the role count when the screen is made.
		rectList = new RectList(245, 87, 310, 290, loginHandler.roleVoList.size(), 75);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
	}

	/**
	 * The server list shows this screen over itself after freeing its own images, so this screen
	 * takes its place directly under the welcome controller, where the server list's polling can
	 * no longer run before this screen's.
	 */
	@Override
	public void init() {
		// On the first pass under another parent, the screen is shown under the welcome controller
		// and returns without adding buttons; they are added on a pass where it already sits there
		// or has been moved.
		if (!moved && getParent() != WelcomeController.getInstance()) {
			moved = true;
			WelcomeController.getInstance().show(this);
			return;
		}
		int w = btn_2t_green.getWidth();
		int h = btn_2t_green.getHeight() / 2;
		// Enter on the right and create on the left, both under the list, and back in the top left
		// corner.
		btnLayout.addItem(610, 394, w, h);
		btnLayout.addItem(35, 394, w, h);
		btnLayout.addItem(30, 20, w, h);
	}

	private void reqRoleLogin() {
		// The bound check keeps an empty list from sending a login for row 0, and waitLogin keeps
		// a second tap from sending another request.
		if (selectIndex < loginHandler.roleVoList.size() && !waitLogin) {
			roleHandler.roleLoginEnable = false;
			roleHandler.reqRoleLogin(loginHandler.roleVoList.get(selectIndex).id);
			waitLogin = true;
			WaitingShow.show();
		}
	}

	@Override
	public void doing() {
		mmBgAnimi.doing();
		rectList.doing();
		// Read whether or not waitLogin is set; reqRoleLogin clears the flag before each request.
		if (roleHandler.roleLoginEnable) {
			roleHandler.roleLoginEnable = false;
			waitLogin = false;
			WaitingShow.cancel();
			if (roleHandler.roleLoginOption == 0) {
				enterGame((byte) 0);
			} else if (roleHandler.roleLoginOption == 1) {
				MessageManager.getInstance().addMessageItem(new MessageItem(roleHandler.roleLoginError));
			} else if (roleHandler.roleLoginOption == 2) {
				// A new role: the server starts its first battle, which the match reply announces.
				waitLogin = true;
				WaitingShow.show();
			}
		}
		// Only a login with option 2 waits for this: match option 0 leaves straight for
		// GameController with flag 1, and any other option ends the wait on this screen.
		if (waitLogin && ConnPool.getRoomHandler().matchHandlerEnable && roleHandler.roleLoginOption == 2) {
			ConnPool.getRoomHandler().matchHandlerEnable = false;
			WaitingShow.cancel();
			waitLogin = false;
			if (ConnPool.getRoomHandler().matchOption == 0) {
				destroy();
				MainController.getInstance().show(new GameController((byte) 1));
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		rectList.draw(g);
		btnLayout.draw(g);
	}

	@Override
	public void drawLine(Graphics g, int index, int x, int y, boolean focus) {
		// Rows past the end of the role list are left blank.
		if (index >= loginHandler.roleVoList.size()) {
			return;
		}
		RoleVo vo = loginHandler.roleVoList.get(index);
		int w = rectList.getRectArea().w;
		int h = rectList.getLineHeight();
		HighGraphics.drawImage(g, server_bg2, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
		// The selected row gets a yellow name on a brown outline, the others a pale name on blue.
		boolean sel = index == selectIndex;
		g.setFont(SimpleUtil.MEDIUM_FONT);
		// The name sits 40 pixels in from the left, the level is right-aligned 30 pixels from the
		// right edge, and the gender starts 40 pixels past the middle, each centred vertically in
		// the row.
		UIUtil.drawTraceString(g, vo.name, 0, x + 40, y + (h - SimpleUtil.MEDIUM_FONT_HEIGHT) / 2,
				sel ? 0xfdfb47 : 0xe0f1fe, sel ? 0x593516 : 0x4C73, Graphics.LEFT);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, Strings.format(R.string.role_level, vo.level), x + w - 30,
				y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, Graphics.RIGHT | Graphics.TOP, 0xffffff);
		// Any gender other than the woman value is shown as boy.
		if (vo.gender == HeroData.GENDER_WOMAN) {
			HighGraphics.drawString(g, Strings.getString(R.string.role_create_girl), x + w / 2 + 40,
					y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, Graphics.LEFT | Graphics.TOP, 0xffaacc);
		} else {
			HighGraphics.drawString(g, Strings.getString(R.string.role_create_boy), x + w / 2 + 40,
					y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, Graphics.LEFT | Graphics.TOP, 0xaaccff);
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h, boolean pressed) {
		String label;
		switch (id) {
		case BTN_ENTER:
			label = Strings.getString(R.string.role_btn_enter);
			break;
		case BTN_CREATE:
			label = Strings.getString(R.string.role_btn_create);
			break;
		default:
			label = Strings.getString(R.string.reg_btn_back);
			break;
		}
		drawButton(g, label, x, y, w, h, pressed);
	}

	@Override
	public void eventCallback(EventResult e, Object source) {
		// Nothing is taken while a login is pending, neither from the list nor from the buttons.
		if (e.event != 0 || waitLogin) {
			return;
		}
		if (source == rectList) {
			int idx = rectList.getSelectedIndex();
			// As selectIndex starts at 0, a single tap on the first row logs in at once, while a
			// first tap on row 2 only selects it.
			if (idx != -1) {
				// The first tap selects, a second tap on the same row logs in.
				if (idx != selectIndex) {
					selectIndex = idx;
				} else {
					reqRoleLogin();
				}
			}
		} else if (source == btnLayout) {
			switch (e.value) {
			case BTN_ENTER:
				reqRoleLogin();
				break;
			case BTN_CREATE:
				// The screen is replaced by the role creation, whose own back returns to the main
				// menu.
				replace(new CreateRoleView());
				break;
			case BTN_BACK:
				back();
				break;
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// The null check makes a second destroy skip what the first one already freed.
		if (server_bg2 != null) {
			server_bg2.recycle();
			server_bg2 = null;
			rectList.destroy();
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Each pointer event goes to both the buttons and the list, which lie in separate areas of
		// the screen.
		super.pointerPressed(x, y);
		rectList.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		rectList.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		rectList.pointerReleased(x, y);
	}
}

/*
 * Builds a role on the chosen server from a gender and a typed name, then logs it in, polling the
 * handlers' flags each tick. eventCallback checks the name, clears the create flag and sends the
 * request. doing then waits for the create reply, asks to log in the returned role id, and waits
 * for the login reply and, when the server opens a first battle, for the match reply before
 * leaving for the game. waitCreate and waitLogin are the state these steps share; while either is
 * set, the buttons and back are ignored.
 */
package com.evrabex.welcome;

import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Creates a role on the chosen server: the player picks the boy or the girl and types a name; the
 * create button sends them, and once the server has made the role it is logged in and the game
 * entered (a new role goes to its first battle when the server starts one). Back returns to the
 * main menu.
 */
public class CreateRoleView extends RoleBaseView {

	/**
	 * Ids of the layout items; init adds the items in this same order.
	 */
	private static final int BTN_BOY = 0;
	private static final int BTN_GIRL = 1;
	private static final int BTN_CREATE = 2;
	private static final int BTN_BACK = 3;

	private Image imgBoy = ImagesUtil.createImage(R.drawable.ui_jz_boy);
	private Image imgGirl = ImagesUtil.createImage(R.drawable.ui_jz_girl);
	private Image reg_input = ImagesUtil.createImage(R.drawable.reg_input);
	private EditTextShow nameText;
	/**
	 * Starts on the boy, so one of the two pictures is always drawn as selected.
	 */
	private byte gender = HeroData.GENDER_MAN;
	private boolean waitCreate;
	private boolean waitLogin;

	public CreateRoleView() {
		super(R.string.role_create_title);
	}

	@Override
	public void init() {
		// Two picture slots of 200 by 280, the boy on the left and the girl on the right, then the
		// create button and the back button.
		btnLayout.addItem(120, 90, 200, 280);
		btnLayout.addItem(480, 90, 200, 280);
		int w = btn_2t_green.getWidth();
		// The button image holds the normal and the pressed state one above the other, so each
		// state is half its height.
		int h = btn_2t_green.getHeight() / 2;
		// Centres the create button on x 400, the middle of the 800 wide layout.
		btnLayout.addItem(400 - w / 2, 420, w, h);
		btnLayout.addItem(30, 20, w, h);
		nameText = new EditTextShow("", new Rectangle(300, 380, 200, 35), 12);
		nameText.setBackGroundColor(0);
		nameText.setTextColor(0xffffffff);
	}

	@Override
	public void doing() {
		mmBgAnimi.doing();
		// The create flag is cleared before the request, so once it is set the reply to this
		// request has come.
		if (waitCreate && loginHandler.roleCreateEnable) {
			loginHandler.roleCreateEnable = false;
			waitCreate = false;
			// On success the waiting box stays up and the new role id is logged in at once; on
			// failure the wait ends with the server's error.
			if (loginHandler.roleCreateOption == 0) {
				roleHandler.roleLoginEnable = false;
				roleHandler.reqRoleLogin(loginHandler.roleId);
				waitLogin = true;
			} else {
				WaitingShow.cancel();
				MessageManager.getInstance().addMessageItem(new MessageItem(loginHandler.roleCreateError));
			}
		}
		if (waitLogin && roleHandler.roleLoginEnable) {
			roleHandler.roleLoginEnable = false;
			// Option 0 enters the game with flag 0 and option 1 shows the server's error; with
			// option 2, waitLogin stays set for the match reply below.
			if (roleHandler.roleLoginOption == 0) {
				WaitingShow.cancel();
				waitLogin = false;
				enterGame((byte) 0);
			} else if (roleHandler.roleLoginOption == 1) {
				WaitingShow.cancel();
				waitLogin = false;
				MessageManager.getInstance().addMessageItem(new MessageItem(roleHandler.roleLoginError));
			}
			// Option 2: the first battle of the new role follows with the match reply.
		}
		// Only an option 2 login reaches here; a match option other than 0 just ends the wait and
		// leaves the player on this screen.
		if (waitLogin && roleHandler.roleLoginOption == 2 && ConnPool.getRoomHandler().matchHandlerEnable) {
			ConnPool.getRoomHandler().matchHandlerEnable = false;
			WaitingShow.cancel();
			waitLogin = false;
			if (ConnPool.getRoomHandler().matchOption == 0) {
				enterGame((byte) 1);
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		btnLayout.draw(g);
		HighGraphics.drawString(g, Strings.getString(R.string.role_create_name), 290, 388,
				Graphics.RIGHT | Graphics.TOP, 0xffffff);
		HighGraphics.drawImage(g, reg_input, 300, 380);
	}

	@Override
	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h, boolean pressed) {
		switch (id) {
		case BTN_BOY:
		case BTN_GIRL: {
			// True when the slot matches the gender: for the girl slot with the woman gender both
			// sides are false, so the slot is selected; the other picture is drawn with the gray
			// paint.
			boolean sel = (id == BTN_BOY) == (gender == HeroData.GENDER_MAN);
			Image img = id == BTN_BOY ? imgBoy : imgGirl;
			HighGraphics.drawImage(g, img, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER,
					sel ? null : UIUtil.getGrayPaint());
			String name = Strings.getString(id == BTN_BOY ? R.string.role_create_boy : R.string.role_create_girl);
			UIUtil.drawTraceString(g, name, 0, x + w / 2, y + h - 20, sel ? 0xfdfb47 : 0xcccccc, 0x593516,
					Graphics.HCENTER);
			break;
		}
		default: {
			// Every other id is a button: the create id gets its own label and any other id gets
			// the back label.
			String label = Strings.getString(id == BTN_CREATE ? R.string.role_create_ok : R.string.reg_btn_back);
			drawButton(g, label, x, y, w, h, pressed);
			break;
		}
		}
	}

	@Override
	public void eventCallback(EventResult e, Object source) {
		// Only event 0 of the layout counts, and nothing is taken while a reply is awaited, so a
		// second create or a back cannot start mid-request.
		if (source != btnLayout || e.event != 0 || waitCreate || waitLogin) {
			return;
		}
		switch (e.value) {
		case BTN_BOY:
			gender = HeroData.GENDER_MAN;
			break;
		case BTN_GIRL:
			gender = HeroData.GENDER_WOMAN;
			break;
		case BTN_CREATE: {
			// Trimmed, so a name of only spaces counts as empty.
			String name = nameText.getInputStr().trim();
			if (name.length() == 0) {
				MessageManager.getInstance().addMessageItem(
						new MessageItem(Strings.getString(R.string.role_create_name_short)));
			} else {
				// Cleared first so a flag left by an earlier reply is not taken for this one.
				loginHandler.roleCreateEnable = false;
				loginHandler.reqRoleCreate(name, gender);
				waitCreate = true;
				WaitingShow.show();
			}
			break;
		}
		case BTN_BACK:
			back();
			break;
		}
	}

	@Override
	public void back() {
		// The base back closes the game connection, so it waits until no reply is pending.
		if (waitCreate || waitLogin) {
			return;
		}
		super.back();
	}

	@Override
	public void destroy() {
		super.destroy();
		// enterGame destroys the screen as well; the null check makes a second destroy skip the
		// images already recycled.
		if (imgBoy != null) {
			imgBoy.recycle();
			imgBoy = null;
			imgGirl.recycle();
			imgGirl = null;
			reg_input.recycle();
			reg_input = null;
			if (nameText != null) {
				nameText.destroy();
			}
		}
	}
}

/*
 * Registers an account through the login handler and then fetches the server list, polling the
 * handler's flags each tick. The register button reads and checks the fields, and the quick button
 * makes up its own account and password. Both send the same request and set waitRegister. doing
 * takes the reply: on success it stores the account, may send the bind SMS and puts a
 * RegisterSuccess box over the screen. From then on the box takes the taps, and its event 1 asks
 * for the server list, whose reply replaces this screen. account and pass hold the values sent
 * last, which saveAccount and the box reuse.
 */
package com.evrabex.welcome;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;

import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.welcome.RegErrorMsg;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.game.user.SendSms;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Registers a new account with the login server. The player types an account (letters and digits,
 * 6 to 12), a password (6 to 13) and an optional invite code; or takes the quick register, which
 * makes up an account and password, registers them and binds them to the phone by SMS. On success
 * the account is remembered, RegisterSuccess shows it with the password, and a tap goes on to the
 * server list. Errors the server names are shown under their field.
 */
public class RegisterView extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/**
	 * Ids of the layout items, in the order init adds them.
	 */
	private static final int BTN_REGISTER = 0;
	private static final int BTN_QUICK = 1;
	private static final int BTN_BACK = 2;

	/**
	 * Left edge of the three input fields; labels are right-aligned just left of it and errors
	 * start under it.
	 */
	private static final int FIELD_X = 330;
	private static final int ACCOUNT_Y = 120;
	private static final int PASS_Y = 190;
	private static final int INVITE_Y = 260;

	private Image reg_bg = ImagesUtil.createImage(R.drawable.reg_bg);
	private Image reg_input = ImagesUtil.createImage(R.drawable.reg_input);
	private Image btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);
	private Boxes boxes;
	private ButtonLayout btnLayout;
	private EditTextShow accountText;
	private EditTextShow passText;
	private EditTextShow inviteText;
	/**
	 * Set only after a successful register; while it is not null it takes the taps and blocks the
	 * buttons and back.
	 */
	private RegisterSuccess registerSuccess;
	private LoginHandler loginHandler;

	private String account = "";
	private String pass = "";
	/**
	 * Set for a quick register so only its success sends the bind SMS; cleared when the server
	 * refuses.
	 */
	private boolean quick;
	private boolean waitRegister;
	private boolean waitServerList;
	/** The error texts under the account and password fields, or "". */
	private String accountError = "";
	private String passError = "";

	public RegisterView() {
		loginHandler = ConnPool.getLoginHandler();
		boxes = new Boxes();
		boxes.loadBoxPop();
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	/** Keeps only ASCII letters and digits of what is typed. */
	private static InputFilter[] letterDigitFilter(int max) {
		// Android runs the filters in array order, so the character filter strips the text before
		// the length filter cuts it to max.
		InputFilter[] filters = new InputFilter[2];
		filters[0] = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Keeps each run of ASCII letters and digits and drops the rest: typing "ab-1 c"
				// gives "ab1c", and input with none of them gives "", which discards it.
				Matcher matcher = Pattern.compile("[A-Za-z0-9]+").matcher(source.subSequence(start, end));
				StringBuilder sb = new StringBuilder();
				while (matcher.find()) {
					sb.append(matcher.group());
				}
				return sb.toString();
			}
		};
		filters[1] = new InputFilter.LengthFilter(max);
		return filters;
	}

	@Override
	public void init() {
		accountText = new EditTextShow("", new Rectangle(FIELD_X, ACCOUNT_Y, 215, 35), 12);
		accountText.setInputFilter(letterDigitFilter(12));
		// The password field allows 13 characters, one more than the other two.
		passText = new EditTextShow("", new Rectangle(FIELD_X, PASS_Y, 215, 35), 13);
		passText.setInputFilter(letterDigitFilter(13));
		passText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		inviteText = new EditTextShow("", new Rectangle(FIELD_X, INVITE_Y, 215, 35), 12);
		inviteText.setInputFilter(letterDigitFilter(12));
		EditTextShow[] fields = { accountText, passText, inviteText };
		for (EditTextShow f : fields) {
			f.setBackGroundColor(0);
			f.setTextColor(0xffffffff);
		}
		int w = btn_2t_green.getWidth();
		int h = btn_2t_green.getHeight() / 2;
		// The register button sits under the fields, the quick button 20 pixels to its right, and
		// back in the top left corner.
		btnLayout.addItem(FIELD_X, 330, w, h);
		btnLayout.addItem(FIELD_X + w + 20, 330, w, h);
		btnLayout.addItem(20, 20, w, h);
		// Cleared at start so a flag left by an earlier reply is not taken for a new request.
		loginHandler.registerEnable = false;
		if (loginHandler.regLogins.size() == 0) {
			// The SMS number and prefix of the quick register come with this reply.
			loginHandler.reqSmsInfo();
		}
	}

	/** Letters and digits, 6 or more each, as the login panel also asks. */
	private boolean checkInput() {
		// Both fields are checked, so both errors can show at once; the upper limits come from the
		// input filters, not from here.
		accountError = "";
		passError = "";
		String[] errors = Strings.getStringArray(R.array.login_errors);
		if (account.length() < 6) {
			// Error 0 is for an empty account and error 1 for one of 1 to 5 characters, so "abc"
			// gives error 1; a password under 6 characters gives error 2.
			accountError = errors[account.length() == 0 ? 0 : 1];
		}
		if (pass.length() < 6) {
			passError = errors[2];
		}
		return accountError.length() == 0 && passError.length() == 0;
	}

	private void reqRegister(String invite) {
		// The flag is cleared before the request so that doing reacts only to the reply to it.
		loginHandler.registerEnable = false;
		loginHandler.reqRegister(account, pass, invite);
		waitRegister = true;
		WaitingShow.show();
	}

	/** Makes up an account ("g" and 9 digits) and a password (8 letters and digits). */
	private void quickRegister() {
		Random rnd = new Random();
		StringBuilder sb = new StringBuilder("g");
		// Ten characters in all, within the 6 to 12 the account field allows.
		for (int i = 0; i < 9; i++) {
			sb.append((char) ('0' + rnd.nextInt(10)));
		}
		account = sb.toString();
		// 32 characters, leaving out l, o, 0 and 1.
		String chars = "abcdefghijkmnpqrstuvwxyz23456789";
		sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			sb.append(chars.charAt(rnd.nextInt(chars.length())));
		}
		pass = sb.toString();
		// The made-up values skip checkInput and are sent without an invite code.
		quick = true;
		reqRegister("");
	}

	private void showFields(boolean visible) {
		accountText.setVisible(visible);
		passText.setVisible(visible);
		inviteText.setVisible(visible);
	}

	/** Remembers the new account first in the list of the login panel. */
	private void saveAccount() {
		ResSetting rs = ResSetting.getInstance();
		rs.readAccount();
		// Walks backwards so a removal does not shift entries not yet visited; an entry with the
		// same channel type and account is removed from all three parallel lists at once.
		for (int i = rs.getuAccount().size() - 1; i >= 0; i--) {
			if (rs.getuChannelType().get(i) == MainMenu.curAccountType && rs.getuAccount().get(i).equals(account)) {
				rs.getuChannelType().remove(i);
				rs.getuAccount().remove(i);
				rs.getuPassword().remove(i);
			}
		}
		// Inserts at index 0 of each list, so the three lists stay aligned and the new account
		// comes first.
		rs.getuChannelType().add(0, MainMenu.curAccountType);
		rs.getuAccount().add(0, account);
		rs.getuPassword().add(0, pass);
		rs.writeAccount();
	}

	@Override
	public void doing() {
		if (registerSuccess != null) {
			registerSuccess.doing();
		}
		if (waitRegister && loginHandler.registerEnable) {
			loginHandler.registerEnable = false;
			waitRegister = false;
			WaitingShow.cancel();
			if (loginHandler.registerOption == 0) {
				// Saved before the box is made, with the values that were sent.
				saveAccount();
				if (quick && hasSmsNumber()) {
					SendSms.getInstance().sendBindMsg(account, pass, Strings.getString(R.string.reg_quick_sms));
				}
				// The Android fields would stay over the canvas, so they are hidden under the
				// success box.
				showFields(false);
				registerSuccess = new RegisterSuccess(account, pass);
				registerSuccess.setEventCallback(this);
			} else {
				quick = false;
				// Each server error goes under its field; an error for any other field is shown as
				// a message.
				for (RegErrorMsg msg : loginHandler.errorMsg) {
					if (msg.field == RegErrorMsg.FIELD_ACCOUNT) {
						accountError = msg.msg;
					} else if (msg.field == RegErrorMsg.FIELD_PASSWORD) {
						passError = msg.msg;
					} else {
						MessageManager.getInstance().addMessageItem(new MessageItem(msg.msg));
					}
				}
			}
		}
		// Set by the tap on the success box; the flag is cleared just before that request.
		if (waitServerList && loginHandler.serverListEnable) {
			loginHandler.serverListEnable = false;
			waitServerList = false;
			WaitingShow.cancel();
			replace(new ServerListView());
		}
	}

	private static boolean hasSmsNumber() {
		// A missing or empty number means no bind SMS is sent.
		return Consts.SMS_NO != null && Consts.SMS_NO.length() > 0;
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0);
		HighGraphics.drawImage(g, reg_bg, 0, 0);
		boxes.draw(g, (byte) 42, FIELD_X - 150, ACCOUNT_Y - 60, 440, 300);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		UIUtil.drawTraceString(g, Strings.getString(R.string.reg_title), 0, 400, ACCOUNT_Y - 50, 0xffffff, 0x206098,
				Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
		drawField(g, Strings.getString(R.string.login_account), ACCOUNT_Y, accountError);
		drawField(g, Strings.getString(R.string.login_pass), PASS_Y, passError);
		drawField(g, Strings.getString(R.string.reg_invite), INVITE_Y, "");
		btnLayout.draw(g);
		// Drawn last, so the success box covers the form.
		if (registerSuccess != null) {
			registerSuccess.draw(g);
		}
	}

	private void drawField(Graphics g, String label, int y, String error) {
		// The label is right-aligned 10 pixels left of the field, in black.
		HighGraphics.drawString(g, label, FIELD_X - 10, y + 8, Graphics.RIGHT | Graphics.TOP, 0);
		HighGraphics.drawImage(g, reg_input, FIELD_X, y);
		if (error.length() > 0) {
			// The error goes 38 pixels under the field's top in the smallest font, and the small
			// font is set back afterwards so the next label keeps it.
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, error, FIELD_X, y + 38, 0x800000);
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h, boolean pressed) {
		// Takes the pressed state from the lower half of the image and the normal state from the
		// upper half.
		HighGraphics.drawImage(g, btn_2t_green, x, y, 0, pressed ? h : 0, w, h);
		String label;
		switch (id) {
		case BTN_REGISTER:
			label = Strings.getString(R.string.reg_btn_ok);
			break;
		case BTN_QUICK:
			label = Strings.getString(R.string.reg_btn_quick);
			break;
		default:
			label = Strings.getString(R.string.reg_btn_back);
			break;
		}
		g.setFont(SimpleUtil.SSMALL_FONT);
		// A label wider than the button takes two lines inside it, broken at its /m or where it fills
		// the button.
		MultiText lines = MultiText.parse(label, SimpleUtil.SSMALL_FONT, w - 8);
		// Centres the block of lines vertically: with a 16 pixel font, two lines and a 50 pixel
		// button, the first line starts 9 pixels below y.
		int top = y + (h - SimpleUtil.SSMALL_FONT_HEIGHT * lines.getLineCount()) / 2;
		for (int i = 0; i < lines.getLineCount(); i++) {
			UIUtil.drawTraceString(g, lines.getPartText(i), -1, x + w / 2, top + SimpleUtil.SSMALL_FONT_HEIGHT * i,
					0xffffec, 0x27540f, Graphics.HCENTER);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public void eventCallback(EventResult e, Object source) {
		if (source == btnLayout) {
			// No button works while a register is pending or the success box is shown.
			if (e.event != 0 || waitRegister || registerSuccess != null) {
				return;
			}
			switch (e.value) {
			case BTN_REGISTER:
				// The account is lowercased before it is checked and sent; the password keeps its
				// case.
				account = accountText.getInputStr().toLowerCase();
				pass = passText.getInputStr();
				quick = false;
				if (checkInput()) {
					reqRegister(inviteText.getInputStr());
				}
				break;
			case BTN_QUICK:
				quickRegister();
				break;
			case BTN_BACK:
				back();
				break;
			}
		} else if (source == registerSuccess) {
			// Event 1 of the success box asks for the server list once; waitServerList stops a
			// repeat tap from sending a second request.
			if (e.event == 1 && !waitServerList) {
				loginHandler.serverListEnable = false;
				loginHandler.reqServerList();
				waitServerList = true;
				WaitingShow.show();
			}
		}
	}

	@Override
	public void back() {
		// Back does nothing while a register is pending or the success box is shown.
		if (registerSuccess == null && !waitRegister) {
			replace(new MainMenu());
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// The null check makes a second destroy skip what the first one already freed.
		if (reg_bg != null) {
			reg_bg.recycle();
			reg_bg = null;
			reg_input.recycle();
			reg_input = null;
			btn_2t_green.recycle();
			btn_2t_green = null;
			boxes.destroyBoxPop();
			btnLayout.removeALl();
			accountText.destroy();
			passText.destroy();
			inviteText.destroy();
			if (registerSuccess != null) {
				registerSuccess.destroy();
				registerSuccess = null;
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// While the success box is shown it takes the presses and releases, and the buttons get
		// none.
		if (registerSuccess != null) {
			registerSuccess.pointerPressed(x, y);
			return;
		}
		btnLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		// Drags go to the buttons only while no success box is shown; the box never receives them.
		if (registerSuccess == null) {
			btnLayout.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (registerSuccess != null) {
			registerSuccess.pointerReleased(x, y);
			return;
		}
		btnLayout.pointerReleased(x, y);
	}
}

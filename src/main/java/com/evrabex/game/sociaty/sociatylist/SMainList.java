/*
 * Shows the guild list and turns a join request into the guild hall. init() asks the server for
 * the list, and doing() fills the RectList with its size when the reply flag comes. A tap stores
 * the chosen row in selectIndex, and the join button sends that guild's id. The waitList and
 * waitJoin fields tie each SociatyHandler flag to a request this screen made, so a flag set at
 * another time is not taken; waitJoin also blocks a second join request until the reply arrives.
 */
package com.evrabex.game.sociaty.sociatylist;

import com.evrabex.common.EventResult;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.sociaty.SociatyVo;
import com.evrabex.game.sociaty.SociatyView;
import com.evrabex.game.sociaty.mainview.SMainHall;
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

/**
 * The guild list, for a hero without a guild: the guilds the server lists, with level, leader and
 * members. A tap selects one, the join button asks to join it; once the server accepts, the guild
 * hall (SMainHall) takes this screen's place.
 */
public class SMainList extends SociatyView implements IListDrawLine {

	/**
	 * Button ids, in the order init() adds the buttons.
	 */
	private static final int BTN_JOIN = 0;
	private static final int BTN_BACK = 1;

	private RectList rectList;
	/**
	 * It is -1 until a row is picked, and the join button does nothing until then.
	 */
	private int selectIndex = -1;
	private boolean waitList;
	private boolean waitJoin;

	public SMainList() {
		rectList = new RectList(150, 110, 500, 260, 0, 45);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
	}

	@Override
	public void init() {
		int w = btn_2t_green.getWidth();
		int h = btn_2t_green.getHeight() / 2;
		// The join button is centred on the 800-wide screen; the back image holds two frames side
		// by side, hence half its width.
		btnLayout.addItem(400 - w / 2, 395, w, h);
		btnLayout.addItem(800 - imgBtnBack.getWidth() / 2, 0, imgBtnBack.getWidth() / 2, imgBtnBack.getHeight());
		sociatyHandler.sociatyListEnable = false;
		sociatyHandler.reqSociatyList();
		waitList = true;
		WaitingShow.show();
	}

	@Override
	public void doing() {
		rectList.doing();
		if (waitList && sociatyHandler.sociatyListEnable) {
			sociatyHandler.sociatyListEnable = false;
			waitList = false;
			WaitingShow.cancel();
			rectList.resumeCount(sociatyHandler.sociatyList.size());
		}
		if (waitJoin && sociatyHandler.joinSociatyEnable) {
			sociatyHandler.joinSociatyEnable = false;
			waitJoin = false;
			WaitingShow.cancel();
			// Option 0 is an accepted join: the hero's guild name is set first, then the hall
			// replaces this screen.
			if (sociatyHandler.joinSociatyOption == 0) {
				HeroData.getInstance().guildName = sociatyHandler.joinSociatyName;
				MessageManager.getInstance().addMessageItem(
						new MessageItem(Strings.format(R.string.sociaty_joined, sociatyHandler.joinSociatyName)));
				replace(new SMainHall());
			} else {
				// On any other option, the joinSociatyName text is shown as the whole message.
				MessageManager.getInstance().addMessageItem(new MessageItem(sociatyHandler.joinSociatyName));
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0);
		HighGraphics.drawImage(g, s_bg1, 0, 0);
		boxes.draw(g, (byte) 42, 130, 50, 540, 400);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		UIUtil.drawTraceString(g, Strings.getString(R.string.sociaty_list_title), 0, 400, 65, 0xffffff, 0x206098,
				Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
		rectList.draw(g);
		// No empty-list note is drawn while the first reply is still awaited.
		if (!waitList && sociatyHandler.sociatyList.size() == 0) {
			HighGraphics.drawString(g, Strings.getString(R.string.sociaty_list_empty), 400, 200, Graphics.HCENTER | Graphics.TOP,
					0);
		}
		btnLayout.draw(g);
	}

	@Override
	public void drawLine(Graphics g, int index, int x, int y, boolean focus) {
		// Rows at or past the list's size draw nothing.
		if (index >= sociatyHandler.sociatyList.size()) {
			return;
		}
		SociatyVo vo = sociatyHandler.sociatyList.get(index);
		int h = rectList.getLineHeight();
		int w = rectList.getRectArea().w;
		// The fill is inset 2 pixels top and bottom, leaving a 4-pixel gap between rows; the
		// selected row is lighter.
		HighGraphics.fillRect(g, x, y + 2, w, h - 4, index == selectIndex ? 0x3a6ea5 : 0x203040);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, vo.name, x + 10, y + (h - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, 0xffffff);
		// Right-aligned at x + w - 10, mirroring the name's left margin of 10.
		HighGraphics.drawString(g,
				Strings.format(R.string.sociaty_list_line, vo.level, vo.leaderName, vo.memberCount, vo.memberMax),
				x + w - 10, y + (h - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.RIGHT | Graphics.TOP, 0xEEBC5B);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h, boolean pressed) {
		if (id == BTN_JOIN) {
			// When pressed, the lit frame is taken from the lower half of the green image.
			HighGraphics.drawImage(g, btn_2t_green, x, y, 0, pressed ? h : 0, w, h);
			UIUtil.drawTraceString(g, Strings.getString(R.string.sociaty_btn_join), -1, x + w / 2,
					y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffec, 0x27540f, Graphics.HCENTER);
		} else {
			HighGraphics.drawImage(g, imgBtnBack, x, y, pressed ? w : 0, 0, w, h);
		}
	}

	@Override
	public void eventCallback(EventResult e, Object source) {
		if (e.event != 0) {
			return;
		}
		if (source == rectList) {
			// A tap that selects no row keeps the earlier choice.
			if (rectList.getSelectedIndex() != -1) {
				selectIndex = rectList.getSelectedIndex();
			}
		} else if (source == btnLayout) {
			if (e.value == BTN_BACK) {
				back();
			} else if (e.value == BTN_JOIN && !waitJoin && selectIndex >= 0
					&& selectIndex < sociatyHandler.sociatyList.size()) {
				// Reached only with no join pending and selectIndex inside the list; the flag is
				// cleared before sending, so doing() takes only this reply.
				sociatyHandler.joinSociatyEnable = false;
				sociatyHandler.reqJoinSociaty(sociatyHandler.sociatyList.get(selectIndex).id);
				waitJoin = true;
				WaitingShow.show();
			}
		}
	}

	@Override
	protected void destroyParts() {
		// Only the list belongs to this screen; the base destroy() frees the rest.
		rectList.destroy();
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Every pointer event goes to both the list and the buttons.
		rectList.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		rectList.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		rectList.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
	}
}

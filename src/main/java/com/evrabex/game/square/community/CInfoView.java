/*
 * Builds on SquareListView: init adds the search button as item 1 after the back button and asks
 * for the first page of the role list. Each doing() tick polls two flags on shared handlers. When
 * the list arrives, its size becomes the line count and an empty answer shows a tip. When the
 * details of a tapped row arrive, they open in a CRoleEActivity inside a TipActivity. While the
 * search dialog is open, it takes every pointer event and is drawn over the list, and back closes
 * it first.
 */
package com.evrabex.game.square.community;

import com.evrabex.common.EventResult;
import com.evrabex.data.halloffame.RoleRankingListData;
import com.evrabex.game.square.SquareListView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.FameHallHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The community: a list of players (the role list of the hall of fame, state 1), a search by name
 * (SearchDialog, whose answer replaces the list) and, for a tapped player, the box with its
 * details. Buttons: 0 closes, 1 opens the search.
 */
public class CInfoView extends SquareListView {

	/** The list state: the role list. */
	public static final byte STATE_ROLE = 1;

	/**
	 * Set by reqList and handed to SearchDialog when it opens.
	 */
	private byte cState = STATE_ROLE;
	private FameHallHandler fameHallHandler;
	private RoleHandler roleHandler;
	private SearchDialog searchDialog;
	private Image btn_2t_b;
	private int lineCount;
	/**
	 * True only between this view's detail request and its answer, so the shared
	 * friendsDetailEnable flag is taken here only after this view asked.
	 */
	private boolean waitDetail;

	public CInfoView() {
		super(60, 90, 680, 300, 44);
		fameHallHandler = ConnPool.getFameHallHandler();
		roleHandler = ConnPool.getRoleHandler();
		btn_2t_b = ImagesUtil.createImage(R.drawable.btn_2t_b);
	}

	@Override
	public void init() {
		super.init();
		// Becomes item 1. It takes half the image height because the image stacks the normal and
		// pressed states.
		btnLayout.addItem(340, 405, btn_2t_b.getWidth(), btn_2t_b.getHeight() / 2);
		reqInit();
		reqList(cState);
	}

	/** Empties the list before a new one is asked for. */
	public void reqInit() {
		// Empties the shared handler list and sets the list to zero lines, so no old rows are
		// drawn while the next answer is awaited.
		fameHallHandler.roleRankingListDatas.clear();
		fameHallHandler.currentCount = 0;
		lineCount = 0;
		rectList.resumeCount(0);
	}

	/** Asks for the first page of the list of state. */
	public void reqList(byte state) {
		cState = state;
		// Clears the flag before sending the request, so doing() reacts only to the answer of this
		// request.
		fameHallHandler.roleRankingListEnable = false;
		fameHallHandler.reqRoleRankingList((byte) 1, (byte) 0, (byte) 1);
		WaitingShow.show();
	}

	public void closeSearchDialog() {
		if (searchDialog != null) {
			searchDialog.destroy();
			searchDialog = null;
		}
	}

	@Override
	public void doing() {
		rectList.doing();
		if (fameHallHandler.roleRankingListEnable) {
			fameHallHandler.roleRankingListEnable = false;
			WaitingShow.cancel();
			// The line count is the full size of the handler's list, which is what drawLine reads
			// from.
			lineCount = fameHallHandler.roleRankingListDatas.size();
			rectList.resumeCount(lineCount);
			if (lineCount == 0) {
				MessageManager.getInstance().addMessageItem(
						new MessageItem(Strings.getString(R.string.square_tip16)));
			}
		}
		if (waitDetail && roleHandler.friendsDetailEnable) {
			roleHandler.friendsDetailEnable = false;
			waitDetail = false;
			WaitingShow.cancel();
			// Option 0 with data opens the box, and option 1 shows the server's error. Any other
			// outcome only ends the wait.
			if (roleHandler.friendsDetailOption == 0 && roleHandler.rDetData != null) {
				show(new TipActivity(new CRoleEActivity(200, 54, roleHandler.rDetData), this));
			} else if (roleHandler.friendsDetailOption == 1) {
				MessageManager.getInstance().addMessageItem(new MessageItem(roleHandler.friendsDetailError));
			}
		}
		if (searchDialog != null) {
			searchDialog.doing();
		}
	}

	@Override
	public void paint(Graphics g) {
		activityBg.draw(g);
		rectList.draw(g);
		btnLayout.draw(g);
		if (searchDialog != null) {
			searchDialog.draw(g);
		}
	}

	@Override
	public void drawLine(Graphics g, int index, int x, int y, boolean isSelect) {
		// The list can ask for a line past the data, for example just after reqInit emptied it.
		// That line is left blank.
		if (index >= fameHallHandler.roleRankingListDatas.size()) {
			return;
		}
		RoleRankingListData data = fameHallHandler.roleRankingListDatas.get(index);
		// A bar 40 high starting 2 pixels below the line's top leaves a 2-pixel gap above and
		// below it in the 44-pixel line.
		HighGraphics.fillRect(g, x, y + 2, 680, 40, 0x90, isSelect ? 0xE09A2B : 0x1F3F73);
		// Centres the text in the 44-pixel line. Example: a font 20 high gives ty = y + 12.
		int ty = y + (44 - SimpleUtil.SMALL_FONT_HEIGHT) / 2;
		HighGraphics.drawString(g, "NO." + data.ranking, x + 60, ty, Graphics.HCENTER | Graphics.TOP, 0xFFFFFF);
		HighGraphics.drawString(g, data.name, x + 300, ty, Graphics.HCENTER | Graphics.TOP, 0xFFFFFF);
		HighGraphics.drawString(g, String.valueOf(data.order), x + 560, ty, Graphics.HCENTER | Graphics.TOP, 0xFFFFFF);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		if (index == 0) {
			drawBackBtn(g, x, y, w, h, selected);
		} else {
			HighGraphics.drawImage(g, btn_2t_b, x, y, 0, selected ? h : 0, w, h);
			UIUtil.drawTraceString(g, Strings.getString(R.string.window_itembox7), 0, x + w / 2, y + h / 2 - 10,
					0xFFFFFF, 0x203B0E, 1);
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source == btnLayout && result.event == 0) {
			// The value is the layout item index: 0 is back and 1 is search. A second search press
			// is ignored while a dialog is open.
			if (result.value == 0) {
				destroy();
			} else if (result.value == 1 && searchDialog == null) {
				searchDialog = new SearchDialog(this, cState);
			}
		} else if (source == rectList && result.event == 0) {
			int index = rectList.getSelectedIndex();
			// Checked against the handler list, because the selected index can lie outside it once
			// the list has been emptied.
			if (index >= 0 && index < fameHallHandler.roleRankingListDatas.size()) {
				roleHandler.friendsDetailEnable = false;
				roleHandler.reqFriendsDetail(fameHallHandler.roleRankingListDatas.get(index).id);
				waitDetail = true;
				WaitingShow.show();
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// The open dialog is modal, so the list and the buttons below it get no events.
		if (searchDialog != null) {
			searchDialog.pointerPressed(x, y);
			return;
		}
		super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (searchDialog != null) {
			searchDialog.pointerDragged(x, y);
			return;
		}
		super.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (searchDialog != null) {
			searchDialog.pointerReleased(x, y);
			return;
		}
		super.pointerReleased(x, y);
	}

	@Override
	public void back() {
		// Back first closes the search dialog and only leaves the screen when no dialog is open.
		if (searchDialog != null) {
			closeSearchDialog();
		} else {
			destroy();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// Frees the search dialog too, if one is still open when the screen goes.
		closeSearchDialog();
		if (btn_2t_b != null) {
			btn_2t_b.recycle();
			btn_2t_b = null;
		}
	}
}

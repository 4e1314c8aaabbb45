/*
 * Runs the guild hall as one screen that holds one page at a time. showPage frees the page shown
 * and builds the next, and each page part is null unless its page is up, so doing, paint and the
 * pointer handlers skip the nulls. Requests go out through the shared SociatyHandler after their
 * reply flag is cleared, and doing() reacts when the flag comes back set, either ending the
 * waiting sign or refreshing the part. The member menu and the member it acts on live in
 * memberOption and optionVo, which are made and cleared together, and an open menu takes the
 * pointer first.
 */
package com.evrabex.game.sociaty.mainview;

import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.data.sociaty.SociatyDetailVo;
import com.evrabex.data.sociaty.SociatyVo;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.sociaty.SociatyView;
import com.evrabex.game.sociaty.baseinfo.SPermission;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.game.sociaty.mainview.battletable.duplicate.STeamList;
import com.evrabex.game.sociaty.mainview.main.SLList;
import com.evrabex.game.sociaty.mainview.main.SRMorOption;
import com.evrabex.game.sociaty.mainview.tree.HarvestDay;
import com.evrabex.game.sociaty.mainview.tree.TreeShow;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * The hall of the hero's guild: the guild's name, level, leader and members on top, and three
 * pages picked on the left: the member list (a tap on a member opens the management menu of the
 * hero's rank: expel, promote, demote), the world tree with its harvest, and the guild dungeon
 * battle table with its team.
 */
public class SMainHall extends SociatyView {

	/**
	 * Page ids are also the button ids of their tabs, so a tab's event value goes straight to
	 * showPage.
	 */
	private static final int PAGE_MEMBERS = 0;
	private static final int PAGE_TREE = 1;
	private static final int PAGE_BATTLE = 2;
	/** Button ids: the three page tabs, then back and the join-team button. */
	private static final int BTN_BACK = 3;
	private static final int BTN_TEAM = 4;
	/** The page tabs' width: they stand left of the lists, which begin at x 126. */
	private static final int TAB_W = 110;

	/**
	 * It is -1 before init, so the first showPage(PAGE_MEMBERS) is not skipped as already shown.
	 */
	private int page = -1;
	private SLList memberList;
	private SRMorOption memberOption;
	/**
	 * The member the open menu acts on; it is set and cleared together with memberOption.
	 */
	private SociatyDetailVo optionVo;
	private TreeShow treeShow;
	private HarvestDay harvestDay;
	private STeamList teamList;

	@Override
	public void init() {
		int w = btn_2t_green.getWidth();
		// The green image holds two frames stacked, unlit above and lit below, so one button is
		// half its height.
		int h = btn_2t_green.getHeight() / 2;
		for (int i = 0; i < 3; i++) {
			btnLayout.addItem(10, 150 + i * 60, TAB_W, h);
		}
		// The back image holds two frames side by side, so the button is half its width, placed
		// flush with the right edge at x 800.
		btnLayout.addItem(800 - imgBtnBack.getWidth() / 2, 0, imgBtnBack.getWidth() / 2, imgBtnBack.getHeight());
		btnLayout.addItem(520, 420, w, h, false);
		// The flag is cleared before the request so that doing() ends the wait only on this reply.
		sociatyHandler.sociatyInfoEnable = false;
		sociatyHandler.reqSociatyInfo();
		WaitingShow.show();
		showPage(PAGE_MEMBERS);
	}

	/** Frees the page shown and builds page p. */
	private void showPage(int p) {
		// Tapping the tab already shown neither rebuilds the page nor asks the server again.
		if (p == page) {
			return;
		}
		closePage();
		page = p;
		// The join-team button exists only on the battle page.
		btnLayout.setItemVisible(BTN_TEAM, p == PAGE_BATTLE);
		switch (p) {
		case PAGE_MEMBERS:
			memberList = new SLList();
			memberList.setEventCallback(this);
			break;
		case PAGE_TREE:
			treeShow = new TreeShow();
			harvestDay = new HarvestDay(this);
			harvestDay.setIEventCallback(this);
			sociatyHandler.worldTreeEnable = false;
			sociatyHandler.reqWorldTree();
			break;
		case PAGE_BATTLE:
			teamList = new STeamList();
			teamList.setIEventCallback(this);
			sociatyHandler.dupTeamEnable = false;
			// The join-team button later sends this same request with true.
			sociatyHandler.reqDupTeam(false);
			break;
		}
	}

	private void closePage() {
		closeOption();
		if (memberList != null) {
			memberList.destroy();
			memberList = null;
		}
		// The tree and harvest parts are built together, so the tree's null check frees both.
		if (treeShow != null) {
			treeShow.destroy();
			treeShow = null;
			harvestDay.destroy();
			harvestDay = null;
		}
		if (teamList != null) {
			teamList.destroy();
			teamList = null;
		}
	}

	private void closeOption() {
		if (memberOption != null) {
			memberOption.destroy();
			memberOption = null;
			optionVo = null;
		}
	}

	@Override
	public void doing() {
		if (sociatyHandler.sociatyInfoEnable) {
			sociatyHandler.sociatyInfoEnable = false;
			WaitingShow.cancel();
		}
		if (memberList != null) {
			memberList.doing();
		}
		// This is the answer to a management request sent from eventCallback, which showed the
		// waiting sign.
		if (sociatyHandler.manageEnable) {
			sociatyHandler.manageEnable = false;
			WaitingShow.cancel();
		}
		if (treeShow != null) {
			treeShow.doing();
			harvestDay.doing();
			if (sociatyHandler.worldTreeEnable) {
				sociatyHandler.worldTreeEnable = false;
				treeShow.updateText();
			}
			// TreeShow asks the tree's base contribution and waits; the answer ends the wait.
			if (sociatyHandler.baseContrInfoEnable) {
				sociatyHandler.baseContrInfoEnable = false;
				WaitingShow.cancel();
				treeShow.updateText();
			}
		}
		if (teamList != null) {
			teamList.doing();
			if (sociatyHandler.dupTeamEnable) {
				sociatyHandler.dupTeamEnable = false;
				teamList.checkSelfInTeam();
				// The hero leads the team when the server's captain id equals the hero's own id.
				teamList.setIsLeader(sociatyHandler.captionId == HeroData.getInstance().id);
				teamList.resumeCount();
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0);
		HighGraphics.drawImage(g, s_bg1, 0, 0);
		SociatyVo vo = SociatyVo.getInstance();
		boxes.draw(g, (byte) 42, 130, 40, 660, 70);
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, Strings.format(R.string.sociaty_hall_info, vo.name, vo.level, vo.leaderName,
				vo.memberCount, vo.memberMax), 0, 150, 55, 0xffffff, 0x206098, Graphics.LEFT);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, SPermission.getPermissionName(SelfPermission.getInstance().permission) + "   "
				+ vo.notice, 150, 82, 0x402800);
		g.setFont(SimpleUtil.SMALL_FONT);
		if (memberList != null) {
			memberList.draw(g);
		}
		if (treeShow != null) {
			treeShow.draw(g);
			harvestDay.draw(g);
		}
		if (teamList != null) {
			teamList.draw(g);
		}
		btnLayout.draw(g);
		// Drawn after everything, buttons included, so the menu covers them.
		if (memberOption != null) {
			memberOption.draw(g);
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h, boolean pressed) {
		if (id == BTN_BACK) {
			HighGraphics.drawImage(g, imgBtnBack, x, y, pressed ? w : 0, 0, w, h);
			return;
		}
		// A tab stays lit while its page is shown; the join-team button (id 4) never equals a
		// page, so it lights only while pressed.
		boolean on = pressed || id == page;
		// the plate's left part, then its right edge, so a narrower tab keeps both rims
		HighGraphics.drawImage(g, btn_2t_green, x, y, 0, on ? h : 0, w - 2, h);
		// For a 110-wide tab, plate columns 0 to 107 are drawn at x, then the image's last two
		// columns at x + 108.
		HighGraphics.drawImage(g, btn_2t_green, x + w - 2, y, btn_2t_green.getWidth() - 2, on ? h : 0, 2, h);
		int text;
		switch (id) {
		case PAGE_MEMBERS:
			text = R.string.sociaty_tab_members;
			break;
		case PAGE_TREE:
			text = R.string.sociaty_tab_tree;
			break;
		case PAGE_BATTLE:
			text = R.string.sociaty_tab_battle;
			break;
		default:
			text = R.string.sociaty_team_join;
			break;
		}
		g.setFont(SimpleUtil.SSMALL_FONT);
		UIUtil.drawTraceString(g, Strings.getString(text), -1, x + w / 2, y + (h - SimpleUtil.SSMALL_FONT_HEIGHT) / 2,
				0xffffec, 0x27540f, Graphics.HCENTER);
		// Restores the font that paint() uses, because the member menu is drawn after the buttons.
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public void eventCallback(EventResult e, Object source) {
		if (e.event != 0) {
			return;
		}
		if (source == btnLayout) {
			if (e.value == BTN_BACK) {
				back();
			} else if (e.value == BTN_TEAM) {
				sociatyHandler.reqDupTeam(true);
			} else {
				showPage(e.value);
			}
		} else if (source == memberList) {
			// closeOption runs first, so a tap on another member replaces the open menu; the
			// hero's own row opens none.
			SociatyDetailVo vo = memberList.getSelectedVo(e.value);
			closeOption();
			if (vo.id != HeroData.getInstance().id) {
				optionVo = vo;
				memberOption = new SRMorOption(vo);
				memberOption.setIEventCallback(this);
			}
		} else if (source == memberOption) {
			SociatyDetailVo vo = optionVo;
			byte action = (byte) e.value;
			closeOption();
			// Expel (4) any lower rank; promote (5) up to vice leader; demote (6) down to member.
			boolean lower = vo.permission > SelfPermission.getInstance().permission;
			boolean can = lower && (action == 4 || (action == 5 && vo.permission != SPermission.VICE_LEADER)
					|| (action == 6 && vo.permission != SPermission.MEMBER));
			if (can) {
				// doing() cancels this wait once the reply sets manageEnable.
				sociatyHandler.manageEnable = false;
				sociatyHandler.reqManage(action, vo.id);
				WaitingShow.show();
			} else {
				MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.sociaty_no_right)));
			}
		} else if (source == harvestDay) {
			// After a harvest the tree is asked for again, so its text shows the new state.
			MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.sociaty_harvested)));
			sociatyHandler.worldTreeEnable = false;
			sociatyHandler.reqWorldTree();
		}
	}

	@Override
	protected void destroyParts() {
		// Frees whichever page is shown and the open menu; the base destroy() frees the shared
		// images and buttons.
		closePage();
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (memberOption != null) {
			if (Rectangle.isIn(x, y, memberOption.getRect())) {
				memberOption.pointerPressed(x, y);
				return;
			}
			// A press beside the menu closes it.
			closeOption();
		}
		// After a menu is closed, the same press still reaches the buttons and the page.
		btnLayout.pointerPressed(x, y);
		if (memberList != null) {
			memberList.pointerPressed(x, y);
		}
		if (treeShow != null) {
			treeShow.pointerPressed(x, y);
			harvestDay.pointerPressed(x, y);
		}
		if (teamList != null) {
			teamList.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		// While the menu is open, drags and releases go only to it.
		if (memberOption != null) {
			memberOption.pointerDragged(x, y);
			return;
		}
		btnLayout.pointerDragged(x, y);
		if (memberList != null) {
			memberList.pointerDragged(x, y);
		}
		if (treeShow != null) {
			treeShow.pointerDragged(x, y);
			harvestDay.pointerDragged(x, y);
		}
		if (teamList != null) {
			teamList.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (memberOption != null) {
			memberOption.pointerReleased(x, y);
			return;
		}
		btnLayout.pointerReleased(x, y);
		if (memberList != null) {
			memberList.pointerReleased(x, y);
		}
		if (treeShow != null) {
			treeShow.pointerReleased(x, y);
			harvestDay.pointerReleased(x, y);
		}
		if (teamList != null) {
			teamList.pointerReleased(x, y);
		}
	}
}

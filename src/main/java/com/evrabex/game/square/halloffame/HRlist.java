/*
 * Shows a paged ranking list in a scrollable RectList and tracks which row the user picked. The
 * constructor loads images, picks a level bracket from the hero's level and registers itself as
 * the list's row drawer, event callback and download-more source. It then clears the shared
 * FameHallHandler buffers and sends the first request for the ranking kind chosen by curState.
 * Replies arrive later: the handler raises an enable flag, and doing() consumes it, closes the
 * waiting screen, grows lineCount and tells the list how many rows exist. When the list wants more
 * rows, downloadMoreList() requests the page that follows the rows already held.
 */
package com.evrabex.game.square.halloffame;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.halloffame.RoleChallengeData;
import com.evrabex.data.halloffame.RoleRankingListData;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.FameHallHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingActivity;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDownloadMore;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HRlist extends Control implements IListDrawLine,
		IEventCallback, IListDownloadMore {
	
	
	/**
	 * Owner screen; init() shows a WaitingActivity on it, and doing() closes that child once a
	 * page arrives.
	 */
	private Activity activity;
	
	private Image hl_text5;
	private Image hl_text6;
	private Image hl_text7;
	private Image s_bg1;
	private Image hl_bg4;
	private Image hl_line;
	private Image hl_text1;
	private Image hl_text8;
	private Image hl_text9;
	private Image hl_text10;
	private Image hl_text11;
	private Image hl_text12;
	
	/**
	 * Scrollable list that calls back into this control to draw rows, report taps and ask for more
	 * data.
	 */
	private RectList rectList;
	
	/**
	 * Row the user selected, or -1 when none; reqInit() resets it, and it is set to 0 whenever a
	 * page with rows arrives.
	 */
	private int pressIndex = -1;
	/**
	 * Ranking column chosen by the caller; it is sent with each request and picks the header
	 * images and the value suffix in draw().
	 */
	private byte sortBy;
	/**
	 * Ranking kind that selects the request: 1 role, 2 sociaty, 3 local, 4 hero; init() sends
	 * nothing for 4.
	 */
	public byte curState;
	
	private FameHallHandler fameHallHandler;
	
	/**
	 * Level bracket 0 to 4 sent with hero ranking requests; it keeps the field default 0 when the
	 * hero is below level 10.
	 */
	private byte currentLevel;
	
	/**
	 * Rows fetched so far; each reply adds currentCount, and the next page starts at lineCount +
	 * 1.
	 */
	private int lineCount;
	
	/**
	 * Images created here are released in destroy(); the list is wired to this control before
	 * init() sends the first request.
	 */
	public HRlist(byte sortBy, byte curState, Activity activity) {
		this.sortBy = sortBy;
		this.curState = curState;
		this.activity = activity;
		hl_text5 = ImagesUtil.createImage(R.drawable.hl_text5);
		hl_text6 = ImagesUtil.createImage(R.drawable.hl_text6);
		hl_text7 = ImagesUtil.createImage(R.drawable.hl_text7);
		s_bg1 = ImagesUtil.createImage(R.drawable.s_bg1);
		hl_bg4 = ImagesUtil.createImage(R.drawable.hl_bg4);
		hl_line = ImagesUtil.createImage(R.drawable.hl_line);
		hl_text1 = ImagesUtil.createImage(R.drawable.hl_text1);
		hl_text8 = ImagesUtil.createImage(R.drawable.hl_text8);
		hl_text9 = ImagesUtil.createImage(R.drawable.hl_text9);
		hl_text10 = ImagesUtil.createImage(R.drawable.hl_text10);
		hl_text11 = ImagesUtil.createImage(R.drawable.hl_text11);
		hl_text12 = ImagesUtil.createImage(R.drawable.hl_text12);
		fameHallHandler = ConnPool.getFameHallHandler();
		initLevel();
		rectList = new RectList(344, 151, 395, 204, 0, 40);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		rectList.setListDownloadMore(this);
		init(sortBy, curState);
	}

	/**
	 * Clears old data, then asks for the first page (start 1, op 0) for curState; state 2 with
	 * sortBy 4, and any state other than 1 to 3, sends nothing, but the waiting screen is shown in
	 * every case.
	 */
	private void init(byte sortBy, byte curState) {
		reqInit();
		switch (curState) {
		case 1:
			reqRoleRankingList((byte) 1, (byte) 0, sortBy);
			break;

		case 2:
			if (sortBy != 4) {
				reqSociatyRankingList((byte) 1, (byte) 0, sortBy);
			}
			break;
		case 3:
			reqLocalRankingList((byte) 1, (byte) 0, sortBy);
			break;

		default:
			break;
		}
		activity.show(new WaitingActivity());
	}

	// Maps the hero's level to a ranking bracket for the hero ranking request
	private void initLevel() {
		// Example: level 35 falls in 30 to 39 and gives bracket 2; level 75 gives 4; levels below
		// 10 match no branch.
		short level = HeroData.getInstance().level;

		if (level >= 10 && level < 20) {
			this.currentLevel = (byte) 0;
		} else if (level >= 20 && level < 30) {
			this.currentLevel = (byte) 1;
		} else if (level >= 30 && level < 40) {
			this.currentLevel = (byte) 2;
		} else if (level >= 40 && level < 50) {
			this.currentLevel = (byte) 3;
		} else if (level >= 50) {
			this.currentLevel = (byte) 4;
		}
	}

	/**
	 * The handler's lists and counters are shared, so clearing them here keeps rows from an
	 * earlier ranking from showing in the new one.
	 */
	private void reqInit() {
		fameHallHandler.roleRankingListDatas.clear();
		fameHallHandler.challDatas.clear();
		lineCount = 0;
		pressIndex = -1;
		fameHallHandler.currentCount = 0;
	}

	/**
	 * Each request clears its enable flag first, so doing() reacts only to the reply to this
	 * request.
	 */
	private void reqLocalRankingList(byte start, byte op, byte sortBy) {
		fameHallHandler.localRankingListEnable = false;
		fameHallHandler.reqLocalRankingList(start, op, sortBy);
	}

	private void reqRoleRankingList(byte start, byte op, byte sortBy) {
		fameHallHandler.roleRankingListEnable = false;
		fameHallHandler.reqRoleRankingList(start, (byte) 0, sortBy);
	}

	private void reqSociatyRankingList(byte start, byte op, byte sortBy) {
		fameHallHandler.sociatyRankingListEnable = false;
		fameHallHandler.reqSociatyRankingList(start, op, sortBy);
	}

	@Override
	public void destroy() {
		hl_text5.recycle();
		hl_text5 = null;
		hl_text6.recycle();
		hl_text6 = null;
		hl_text7.recycle();
		hl_text7 = null;
		s_bg1.recycle();
		s_bg1 = null;
		hl_bg4.recycle();
		hl_bg4 = null;
		hl_line.recycle();
		hl_line = null;
		hl_text1.recycle();
		hl_text1 = null;
		hl_text8.recycle();
		hl_text8 = null;
		hl_text9.recycle();
		hl_text9 = null;
		hl_text10.recycle();
		hl_text10 = null;
		hl_text11.recycle();
		hl_text11 = null;
		hl_text12.recycle();
		hl_text12 = null;
		rectList.destroy();
	}

	/**
	 * Four matching blocks handle the role, local, sociaty and hero replies; each clears its flag
	 * first, so a reply is processed once.
	 */
	@Override
	public void doing() {
		rectList.doing();
		if (fameHallHandler.roleRankingListEnable) {
			fameHallHandler.roleRankingListEnable = false;
			// Closes the waiting screen opened by init(); paging requests open none, so the type
			// check skips the close then.
			if (activity.getChild() instanceof WaitingActivity) {
				activity.getChild().destroy();
			}
			// Example: a first page of 10 rows and then a second page of 10 give lineCount 20, so
			// the next request starts at 21.
			lineCount += fameHallHandler.currentCount;
			// On every page with data, including later ones, row 0 becomes selected and the parent
			// gets event 0 as if it had been tapped.
			if (lineCount != 0 && eventCallback != null) {
				pressIndex = 0;
				eventCallback.eventCallback(new EventResult(0), this);
			}
			int count = lineCount;
			// Tells the list its new row count and ends its pending download.
			rectList.resumeCount(lineCount);
			rectList.downloadFinish();
			// A totalCount of 0 from the handler means the ranking is empty, and the user gets the
			// square_tip16 tip.
			if (fameHallHandler.totalCount == 0) {
				MessageManager.getInstance().addMessageItem(
						new MessageItem(Strings
								.getString(R.string.square_tip16)));
			}
		}
		if (fameHallHandler.localRankingListEnable) {
			fameHallHandler.localRankingListEnable = false;
			if (activity.getChild() instanceof WaitingActivity) {
				activity.getChild().destroy();
			}
			lineCount += fameHallHandler.currentCount;
			if (lineCount != 0 && eventCallback != null) {
				pressIndex = 0;
				eventCallback.eventCallback(new EventResult(0), this);
			}
			int count = lineCount;
			rectList.resumeCount(lineCount);
			rectList.downloadFinish();
			if (fameHallHandler.totalCount == 0) {
				MessageManager.getInstance().addMessageItem(
						new MessageItem(Strings
								.getString(R.string.square_tip16)));
			}
		}
		if (fameHallHandler.sociatyRankingListEnable) {
			fameHallHandler.sociatyRankingListEnable = false;
			if (activity.getChild() instanceof WaitingActivity) {
				activity.getChild().destroy();
			}
			lineCount += fameHallHandler.currentCount;
			if (lineCount != 0 && eventCallback != null) {
				pressIndex = 0;
				eventCallback.eventCallback(new EventResult(0), this);
			}
			int count = lineCount;
			rectList.resumeCount(lineCount);
			rectList.downloadFinish();
			if (fameHallHandler.totalCount == 0) {
				MessageManager.getInstance().addMessageItem(
						new MessageItem(Strings
								.getString(R.string.square_tip16)));
			}
		}
		if (fameHallHandler.heroRankingListEnable) {
			fameHallHandler.heroRankingListEnable = false;
			if (activity.getChild() instanceof WaitingActivity) {
				activity.getChild().destroy();
			}
			lineCount += fameHallHandler.currentCount;
			if (lineCount != 0 && eventCallback != null) {
				pressIndex = 0;
				eventCallback.eventCallback(new EventResult(0), this);
			}
			int count = lineCount;
			rectList.resumeCount(lineCount);
			rectList.downloadFinish();
			if (fameHallHandler.totalCount == 0) {
				MessageManager.getInstance().addMessageItem(
						new MessageItem(Strings
								.getString(R.string.square_tip16)));
			}
		}
	}

	@Override
	public void downloadFinish() {
	}

	/**
	 * The list calls this when it wants more rows; a request goes out only while fewer than
	 * totalCount rows are held, and it starts at lineCount + 1 cast to a byte.
	 */
	@Override
	public void downloadMoreList() {
		switch (curState) {
		case 1:
			if (lineCount < fameHallHandler.totalCount) {
				reqRoleRankingList((byte) (lineCount + 1),
						(byte) 0, sortBy);
			}
			break;
		case 2:
			if (lineCount < fameHallHandler.totalCount) {
				reqSociatyRankingList((byte) (lineCount + 1),
						(byte) 0, sortBy);
			}
			break;
		case 3:
			if (lineCount < fameHallHandler.totalCount) {
				reqLocalRankingList((byte) (lineCount + 1),
						(byte) 0, sortBy);
			}
			break;
		case 4:
			// Hero pages are requested by level bracket, not by sortBy.
			if (lineCount < fameHallHandler.totalCount) {
				reqHeroRankingList((byte) (lineCount + 1));
			}
			break;
		}
	}

	/**
	 * Paints the header bar from three slices of s_bg1 (left cap, stretched middle, right cap),
	 * then the column titles, the footer with the player's own rank and value, and finally the
	 * list.
	 */
	@Override
	public void draw(Graphics g) {
		HighGraphics.drawImage(g, s_bg1, 342, 122, 1, 122, 40, 29);
		HighGraphics.drawFillImage(g, s_bg1, 382, 122, 337, 29, 42, 122, 44, 29);
		HighGraphics.drawImage(g, s_bg1, 719, 122, 87, 122, 43, 29);
		HighGraphics.drawImage(g, hl_text5, 393, 126, 1);
		HighGraphics.drawImage(g, hl_text6, 510, 126, 1);
		// The third column title depends on sortBy; 2 and 3 share hl_text7, and any other value
		// draws no title.
		switch (sortBy) {
		case 1:
			HighGraphics.drawImage(g, hl_text9, 670, 126, 1);
			break;
		case 2:
			HighGraphics.drawImage(g, hl_text7, 670, 126, 1);
			break;
		case 3:
			HighGraphics.drawImage(g, hl_text7, 670, 126, 1);
			break;
		case 4:
			HighGraphics.drawImage(g, hl_text11, 670, 126, 1);
			break;
		case 5:
			HighGraphics.drawImage(g, hl_text12, 670, 126, 1);
			break;
		}
		HighGraphics.drawImage(g, hl_line, 445, 122);
		HighGraphics.drawImage(g, hl_line, 587, 122);
		if (Region.isVN()) {
			HighGraphics.drawImage(g, hl_text1, 340, 354);
		} else {
			HighGraphics.drawImage(g, hl_text1, 340, 364);
		}
		// hl_text8 holds four stacked labels, each a quarter of its height; sortBy 1 or 5 takes
		// the first, 2 or 3 the second, and 4 the fourth. Example: a 100-pixel-tall image gives
		// case 4 source y 75 and height 25.
		switch (sortBy) {
		case 1:
		case 5:
			HighGraphics.drawImage(g, hl_text8, 544, 365, 0, 0,
					hl_text8.getWidth(), hl_text8.getHeight() / 4);
			break;
		case 2:
		case 3:
			HighGraphics.drawImage(g, hl_text8, 529, 365, 0,
					hl_text8.getHeight() / 4, hl_text8.getWidth(),
					hl_text8.getHeight() / 4);
			break;
		case 4:
			HighGraphics.drawImage(g, hl_text8, 544, 365, 0,
					hl_text8.getHeight() * 3 / 4,
					hl_text8.getWidth(), hl_text8.getHeight() / 4);
			break;
		}
		// A selfRank of 0 is shown as the square_text1 string instead of a number.
		UIUtil.drawTraceString(g, fameHallHandler.selfRank == 0 ? Strings
				.getString(R.string.square_text1)
				: new StringBuilder(String.valueOf(fameHallHandler.selfRank))
				.toString(), 0, 434, 364, 0xffffff, 0x3E76);
		if (Region.isVN()) {
			UIUtil.drawTraceString(g, new StringBuilder(String
					.valueOf(fameHallHandler.orderValue)).toString(), 0, 620,
					364, 0xffffff, 0x3E76);
		} else {
			// Outside the VN region, values for sortBy 3 get a percent sign.
			UIUtil.drawTraceString(g, new StringBuilder(
					String.valueOf(fameHallHandler.orderValue)).append(sortBy == 3 ? "%" : "")
					.toString(), 0, 620,
					364, 0xffffff, 0x3E76);
		}
		rectList.draw(g);
	}

	@Override
	public void drawLine(Graphics g, int index, int x, int y, boolean isSelect) {
		// Both row states come from one hl_bg4 image, drawn 5 pixels below the row top and 30
		// pixels tall: source y 34 for the selected row, 0 for the rest.
		if (pressIndex == index) {
			HighGraphics.drawImage(g, hl_bg4, x, y + 5, 0, 34, hl_bg4
					.getWidth(), 30);
		} else {
			HighGraphics.drawImage(g, hl_bg4, x, y + 5, 0, 0, hl_bg4.getWidth(),
					30);
		}

		int color = 0xffffff;
		// The first three rows get their own text colours, and every other row stays white.
		switch (index) {
		case 0:
			color = 0xffff00;
			break;
		case 1:
			color = 0xff33ff;
			break;
		case 2:
			color = 0xff66;
			break;
		}

		// State 4 reads challDatas and every other state reads roleRankingListDatas; the size
		// check skips rows the list counts but the data does not hold yet.
		if (curState != 4) {
			if (index < fameHallHandler.roleRankingListDatas.size()) {
				specialDraw(g, fameHallHandler.roleRankingListDatas
						.get(index), x, y + 5, pressIndex == index, color);
			}
		} else {
			if (index < fameHallHandler.challDatas.size()) {
				specialDraw(g, fameHallHandler.challDatas.get(index), x,
						y + 5, pressIndex == index, color);
			}
		}
	}

	private void specialDraw(Graphics g, RoleChallengeData cData,
			int x, int y, boolean isSelect, int color) {
		HighGraphics.drawImage(g, hl_line, x + 103, y + 1);
		HighGraphics.drawImage(g, hl_line, x + 245, y + 1);
		// Text is centred in the row as (lineHeight - font height) / 2 + y, then raised 3 pixels.
		HighGraphics.drawString(g, "NO." + cData.ranking, x + 55, (rectList
				.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)
				/ 2 + y - 3, 1, color);
		HighGraphics.drawString(g, cData.name, x + 176, (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)
				/ 2 + y - 3, 1, color);
		HighGraphics.drawString(g, new StringBuilder(String.valueOf(cData.fighting))
				.toString(), x + 318,
				(rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)
						/ 2 + y - 3, 1, color);
	}

	private void specialDraw(Graphics g,
			RoleRankingListData rRData, int x, int y, boolean isSelect,
			int color) {
		HighGraphics.drawImage(g, hl_line, x + 103, y + 1);
		HighGraphics.drawImage(g, hl_line, x + 245, y + 1);
		HighGraphics.drawString(g, "NO." + (int) rRData.ranking, x + 55,
				(rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)
						/ 2 + y - 3, 1, color);
		HighGraphics.drawString(g, rRData.name, x + 176, (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)
				/ 2 + y - 3, 1, color);
		if (Region.isVN()) {
			HighGraphics.drawString(g, new StringBuilder(String.valueOf(rRData.order))
					.toString(), x + 318,
					(rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)
							/ 2 + y - 3, 1, color);
		} else {
			HighGraphics.drawString(g,
					new StringBuilder(String.valueOf(rRData.order))
							.append(sortBy == 3 ? "%" : "").toString(), x + 318,
					(rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)
							/ 2 + y - 3, 1, color);
		}
	}

	@Override
	public void eventCallback(EventResult result, Object target) {
		// Only tap events (event 0) from the list that carry a valid selection are forwarded, and
		// the row is stored before the parent is notified.
		if (target.equals(rectList) && result.event == 0
				&& rectList.getSelectedIndex() != -1) {
			pressIndex = rectList.getSelectedIndex();
			if (eventCallback != null) {
				eventCallback.eventCallback(new EventResult(0), this);
			}
		}
	}

	/**
	 * Precondition: a row is selected; pressIndex is passed to the list lookup without the -1
	 * check that getRoleData() has.
	 */
	public RoleChallengeData getCRoleData() {
		return fameHallHandler.challDatas.get(pressIndex);
	}
	
	/**
	 * Returns null when no row is selected.
	 */
	public RoleRankingListData getRoleData() {
		return pressIndex != -1 ? fameHallHandler.roleRankingListDatas
				.get(pressIndex) : null;
	}

	public int getSelectIndex() {
		return pressIndex;
	}

	@Override
	public void pointerDragged(int x, int y) {
		rectList.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// The press goes to the list first; the caller gets the base control's result.
		rectList.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		rectList.pointerReleased(x, y);
	}

	/**
	 * Public so the owner can start hero rankings; it sends the bracket from initLevel() and the
	 * start row.
	 */
	public void reqHeroRankingList(byte start) {
		fameHallHandler.heroRankingListEnable = false;
		fameHallHandler.reqHeroRankingList(currentLevel, start);
	}

	/**
	 * Parent that receives the selection events raised by doing() and eventCallback().
	 */
	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

}

/*
 * Shows the player's own guild members as a scrolling table whose rows are read straight from the
 * list held by the shared guild network handler. Construction clears that list, lowers the
 * handler's ready flag, sends a request and shows a waiting indicator. Each doing() call then
 * polls the flag and, once a reply is in, resizes the row count and re-sorts. updateType() picks
 * the sort column and direction, and sort() reorders the shared list in place with the hero's own
 * entry on top. drawLine() renders rows on demand, and a row tap is recorded and passed on to the
 * outer callback.
 */
package com.evrabex.game.sociaty.mainview.main;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.sociaty.SociatyDetailVo;
import com.evrabex.game.sociaty.baseinfo.SPermission;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.specialdraw.BarDraw;
import com.vngame.gunny.R;

import java.util.Collections;
import java.util.Comparator;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 我的帮派成员列表控件
 * 
 */
public class SLList extends Control implements IListDrawLine, IEventCallback {

	/**
	 * Sort column codes kept in currType; TYPE_DEFAULT uses the fixed online, rank and level
	 * ordering in sort().
	 */
	public static final byte TYPE_DEFAULT = 0;
	public static final byte TYPE_LEVEL = 1;
	public static final byte TYPE_FIGHTING = 2;
	public static final byte TYPE_CONTRIBUTION = 3;
	public static final byte TYPE_OFFLINE = 4;

	/**
	 * Direction codes kept in currPattern; updatePattern() steps through them in this order and
	 * wraps back to PATTERN_DEFAULT.
	 */
	public static final byte PATTERN_DEFAULT = 0;
	public static final byte PATTERN_UP = 1;
	public static final byte PATTERN_DOWN = 2;

	/**
	 * Loaded when the control is built; destroy() recycles each image and drops the reference, so
	 * nothing may be drawn after destroy().
	 */
	private Image s_bg1 = ImagesUtil.createImage(R.drawable.s_bg1);
	private Image c_sex = ImagesUtil.createImage(R.drawable.c_sex);
	private Image c_list_bg = ImagesUtil.createImage(R.drawable.c_list_bg);
	private Image smithy_right_bg2 = ImagesUtil
			.createImage(R.drawable.smithy_right_bg2);

	/**
	 * Its sociatyDetailVosList is the row data, and this control clears and sorts it in place.
	 */
	private SociatyHandler sociatyHandler;
	private RectList rectList;
	private BarDraw barDraw;

	private String[] offlineTime;

	/** 0 表示默认、 1 表示升序、 2 表示降序 */
	public byte currPattern;
	/** 0 默认排序、1 表示等級排序、2 表示战力、3 表示帮派贡献、4表示 离线时间 */
	public byte currType;
	// 点中的。
	private int pressIndex;

	public SLList() {
		Numbers.loadImgRoleLevel();

		this.sociatyHandler = ConnPool.getSociatyHandler();

		this.rectList = new RectList(164, 153, 460, 270, 0, 45);
		// This control is both the row painter and the event target of the list, so the list calls
		// back drawLine and eventCallback.
		this.rectList.setListDrawLine(this);
		this.rectList.setEventCallback(this);

		this.barDraw = new BarDraw();

		offlineTime = Strings.getStringArray(R.array.sociaty_offline);
		this.init();
	}

	/** 返回离线的时间 */
	private String getOffLineTime(int offLine) {
		String time;
		// The value is read as hours: under 24 prints as is, 24 to 719 divides by 24 for days, 720
		// or more divides by 720 for months; e.g. 50 gives 2 with suffix index 1, 1500 gives 2
		// with suffix index 2, both truncated by integer division.
		if (offLine < 24) {
			// 显示xx小时
			time = new StringBuilder().append(offLine).append(offlineTime[0])
					.toString();
		} else if (offLine >= 24 && offLine < 720) {
			// 显示xx天
			time = new StringBuilder().append(offLine / 24)
					.append(offlineTime[1]).toString();
		} else {
			// 显示xx月
			time = new StringBuilder().append(offLine / 720)
					.append(offlineTime[2]).toString();
		}
		return time;
	}

	private void init() {
		// Clearing comes before the request so rows from an earlier load are never sorted together
		// with the new reply.
		reqInit();
		reqSociatyRoleDetailInfo();
	}

	private void reqInit() {
		this.sociatyHandler.sociatyDetailVosList.clear();

		this.pressIndex = -1;
	}

	private void reqSociatyRoleDetailInfo() {
		// The flag is lowered before sending so doing() reacts only to this request's reply, not
		// to a flag left up from before.
		sociatyHandler.sociatyRoleDetailEnable = false;
		sociatyHandler.reqSociatyRoleDetailInfo();
		WaitingShow.show();
	}

	private void specialDraw(SociatyDetailVo v, int x, int y, Graphics g,
			boolean press) {
		this.barDraw.drawListBar(g, x, y, this.rectList.getRectArea().w,
				this.rectList.getLineHeight(), press, v.online ? null : UIUtil
						.getGrayPaint());

		// 名字
		g.setFont(SimpleUtil.SSMALL_FONT);
		// Text columns are centred vertically by adding half of the row height minus the font
		// height; pressed rows use white text (0xFFFFFF), others black. Offline members get a gray
		// bar, and the gender icon takes the right half of c_sex when gender is 1, the left half
		// otherwise.
		HighGraphics.drawString(g, v.name, x + 43, y
				+ (this.rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT)
				/ 2, 1, press ? 16777215 : 0);

		// 等级
		ImagesUtil.drawRoleLevel(g, v.level, x + 108, y + 10);

		// 职位String
		HighGraphics.drawString(g, SPermission.getPermissionName(v.permission),
				x + 164, y
						+ (this.rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT)
						/ 2, 1, press ? 16777215 : 0);

		// 战力
		HighGraphics.drawString(g, new StringBuilder().append(v.fighting)
				.toString(), x + 226,
				y
						+ (this.rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT)
						/ 2, 1, press ? 16777215 : 0);

		// 贡献
		HighGraphics.drawString(g, new StringBuilder()
				.append(v.contribution).toString(), x + 292, y
				+ (this.rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT)
				/ 2, 1, press ? 16777215 : 0);

		// 性别
		HighGraphics.drawImage(g, c_sex, x + 344, y + this.rectList.getLineHeight()
				/ 2, v.gender == 1 ? c_sex.getWidth() / 2 : 0, 0,
				c_sex.getWidth() / 2, c_sex.getHeight(), 2);

		// 最后上线
		HighGraphics.drawString(g, getOffLineTime(v.offLine), x + 426, y
				+ (this.rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT)
				/ 2, 1, press ? 16777215 : 0);

		g.setFont(SimpleUtil.SMALL_FONT);
		// 画分割线
		this.barDraw.drawIsolation(g, x + 82, this.rectList.getLineHeight() / 2
				+ y);
		// Separators sit at fixed offsets between the text columns; e.g. 82 lies between the name
		// at 43 and the level at 108.
		this.barDraw.drawIsolation(g, x + 132, this.rectList.getLineHeight() / 2
				+ y);
		this.barDraw.drawIsolation(g, x + 192, this.rectList.getLineHeight() / 2
				+ y);
		this.barDraw.drawIsolation(g, x + 261, this.rectList.getLineHeight() / 2
				+ y);
		this.barDraw.drawIsolation(g, x + 326, this.rectList.getLineHeight() / 2
				+ y);
		this.barDraw.drawIsolation(g, x + 384, this.rectList.getLineHeight() / 2
				+ y);
	}

	// 切换到下一种排列方式，超出后回到默认
	private void updatePattern() {
		// From PATTERN_UP this gives DOWN; reaching 3 resets both pattern and type, so a third tap
		// on one column brings back the default ordering.
		this.currPattern++;

		if (currPattern >= 3) {
			this.currPattern = PATTERN_DEFAULT;
			this.currType = TYPE_DEFAULT;
		}
	}

	@Override
	public void destroy() {
		s_bg1.recycle();
		s_bg1 = null;
		c_sex.recycle();
		c_sex = null;
		c_list_bg.recycle();
		c_list_bg = null;
		smithy_right_bg2.recycle();
		smithy_right_bg2 = null;

		this.rectList.destroy();
	}

	@Override
	public void doing() {
		// When the ready flag is up the reply is handled once: the waiting indicator closes and
		// the flag is lowered again.
		if (this.sociatyHandler.sociatyRoleDetailEnable) {
			WaitingShow.cancel();
			this.sociatyHandler.sociatyRoleDetailEnable = false;
			// Only options 0, 2 and 3 refresh the row count and re-sort; other values just close
			// the waiting indicator.
			if (this.sociatyHandler.sociatyRoleDetailOption == 0
					|| this.sociatyHandler.sociatyRoleDetailOption == 2
					|| this.sociatyHandler.sociatyRoleDetailOption == 3) {
				this.rectList
						.resumeCount(this.sociatyHandler.sociatyDetailVosList
								.size());
				this.sort();
			}
		}

		this.rectList.doing();
	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.drawImage(g, smithy_right_bg2, 400, 290, 3);

		this.rectList.draw(g);
	}

	@Override
	public void drawLine(Graphics g, int number, int x, int y, boolean press) {
		// The list's row count can exceed the shared list's size, e.g. right after it is cleared,
		// so such rows draw nothing.
		if (number < this.sociatyHandler.sociatyDetailVosList.size()) {
			this.specialDraw(this.sociatyHandler.sociatyDetailVosList
					.get(number), x, y, g, this.pressIndex == number);
		}
	}

	@Override
	public void eventCallback(EventResult result, Object src) {
		// Only event 0 from the list is handled, and a tap with no selected row (index -1) is
		// ignored.
		if (src.equals(this.rectList)) {
			switch (result.event) {
			case 0:
				if (this.rectList.getSelectedIndex() != -1) {
					this.pressIndex = this.rectList.getSelectedIndex();
					if (this.eventCallback != null) {
						// Forwards event 0 carrying the row index; getSelectedVo turns that index
						// into the member entry.
						this.eventCallback.eventCallback(new EventResult(0,
								this.pressIndex), this);
					}
				}
				break;
			}
		}
	}

	/** 0 表示默认、 1 表示升序、 2 表示降序 */
	public byte getCurrPattern() {
		return currPattern;
	}

	/** 0 默认排序、1 表示等級排序、2 表示战力、3 表示帮派贡献、4表示 离线时间 */
	public byte getCurrType() {
		return currType;
	}

	public int getLineY(int number) {
		return this.rectList.getSelectedLineY();
	}

	public SociatyDetailVo getSelectedVo(int number) {
		// Indexes the shared list directly, so the index must be below its current size and
		// follows the order of the last sort.
		return this.sociatyHandler.sociatyDetailVosList.get(number);
	}

	@Override
	public void pointerDragged(int x, int y) {
		this.rectList.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		this.rectList.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		this.rectList.pointerReleased(x, y);
	}

	public void resumeCount() {
		// Syncs the list's row count with the shared list size for callers that change that list
		// outside doing().
		this.rectList.resumeCount(this.sociatyHandler.sociatyDetailVosList
				.size());
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	/** 按类型排序 */
	public void sort() {
		// Default ordering: online members first, then smaller permission values, then higher
		// levels.
		if (currType == TYPE_DEFAULT) {
			Collections.sort(this.sociatyHandler.sociatyDetailVosList,
					new Comparator<SociatyDetailVo>() {
						@Override
						public int compare(SociatyDetailVo s1,
								SociatyDetailVo s2) {
							// 在线排前
							if (s1.online && !s2.online) {
								return -1;
							} else if (!s1.online && s2.online) {
								return 1;
							} else if (s1.permission > s2.permission) {
								return 1;
							} else if (s1.permission < s2.permission) {
								return -1;
							} else {
								// 等级高在前则 s1 > s2, return 要 -1
								if (s1.level > s2.level) {
									return -1;
								} else if (s1.level < s2.level) {
									return 1;
								} else {
									return 0;
								}
							}
						}
					});
		} else if (currType == TYPE_CONTRIBUTION) {
			// 排帮贡
			Collections.sort(this.sociatyHandler.sociatyDetailVosList,
					new Comparator<SociatyDetailVo>() {

						public int compare(SociatyDetailVo s1,
								SociatyDetailVo s2) {
							// PATTERN_UP puts smaller contributions first, PATTERN_DOWN larger
							// ones; any other pattern rates all entries equal, which leaves the
							// order as it was because Collections.sort is stable. The fighting,
							// level and offline comparators follow the same scheme.
							if (currPattern == PATTERN_UP) {
								if (s1.contribution < s2.contribution) {
									return -1;
								} else if (s1.contribution > s2.contribution) {
									return 1;
								} else {
									return 0;
								}

							} else if (currPattern == PATTERN_DOWN) {
								if (s1.contribution < s2.contribution) {
									return 1;
								} else if (s1.contribution > s2.contribution) {
									return -1;
								} else {
									return 0;
								}
							}
							return 0;
						}
					});

		} else if (currType == TYPE_FIGHTING) {
			// 排战力
			Collections.sort(this.sociatyHandler.sociatyDetailVosList,
					new Comparator<SociatyDetailVo>() {

						public int compare(SociatyDetailVo s1,
								SociatyDetailVo s2) {

							if (currPattern == PATTERN_UP) {
								if (s1.fighting < s2.fighting) {
									return -1;
								} else if (s1.fighting > s2.fighting) {
									return 1;
								} else {
									return 0;
								}

							} else if (currPattern == PATTERN_DOWN) {
								if (s1.fighting < s2.fighting) {
									return 1;
								} else if (s1.fighting > s2.fighting) {
									return -1;
								} else {
									return 0;
								}
							}
							return 0;
						}
					});
		} else if (currType == TYPE_LEVEL) {
			// 排等級
			Collections.sort(this.sociatyHandler.sociatyDetailVosList,
					new Comparator<SociatyDetailVo>() {

						public int compare(SociatyDetailVo s1,
								SociatyDetailVo s2) {
							if (currPattern == PATTERN_UP) {
								if (s1.level < s2.level) {
									return -1;
								} else if (s1.level > s2.level) {
									return 1;
								} else {
									return 0;
								}
							} else if (currPattern == PATTERN_DOWN) {
								if (s1.level < s2.level) {
									return 1;
								} else if (s1.level > s2.level) {
									return -1;
								} else {
									return 0;
								}
							}
							return 0;
						}
					});
		} else if (currType == TYPE_OFFLINE) {
			// 排在線時間
			Collections.sort(this.sociatyHandler.sociatyDetailVosList,
					new Comparator<SociatyDetailVo>() {

						public int compare(SociatyDetailVo s1,
								SociatyDetailVo s2) {
							if (currPattern == 1) {
								if (s1.offLine < s2.offLine) {
									return -1;
								} else if (s1.offLine > s2.offLine) {
									return 1;
								} else {
									return 0;
								}

							} else if (currPattern == 2) {
								if (s1.offLine < s2.offLine) {
									return 1;
								} else if (s1.offLine > s2.offLine) {
									return -1;
								} else {
									return 0;
								}
							}
							return 0;
						}
					});
		}

		// 将自身排在最前
		SociatyDetailVo temp = null;
		// Whatever ordering was applied, the entry whose id matches the hero's is removed and
		// reinserted at index 0; if none matches, the sorted order stays.
		for (int i = 0; i < this.sociatyHandler.sociatyDetailVosList.size(); i++) {
			if (this.sociatyHandler.sociatyDetailVosList.get(i).id == HeroData
					.getInstance().id) {
				temp = this.sociatyHandler.sociatyDetailVosList.get(i);
				this.sociatyHandler.sociatyDetailVosList.remove(i);
				break;
			}
		}

		if (temp != null) {
			this.sociatyHandler.sociatyDetailVosList.add(0, temp);
		}

	}

	/**
	 * 点了第几个按钮，更换排序方式 @see getCurrPattern
	 * 
	 * @param type
	 *            0 默认排序、1 表示等級排序、 2 表示战力、3 表示帮派贡献 、 4表示 离线时间
	 */
	public void updateType(byte type) {
		// 只要点在同一个按钮上，pattern就+1
		if (currType == type) {
			// Tapping the level column three times gives ascending, then descending, then default
			// type with default pattern.
			updatePattern();
		} else {
			// 重置
			this.currType = type;
			currPattern = PATTERN_UP;
		}

	}
}

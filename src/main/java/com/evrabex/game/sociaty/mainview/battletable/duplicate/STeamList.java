/*
 * Shows the member list kept in the handler's dupRoleVos as a scrolling RectList, one row per
 * member with name, level, contribution and fighting, and marks the row whose roleId equals
 * captionId. The list is read from the handler obtained through ConnPool, and sort and
 * sortDupTeamRole reorder it in place, so every reader of it sees the new order. Touches are
 * forwarded to the RectList, whose callback stores the pressed row for getSelectRole. A column
 * click calls updateType, and sort must run after it for the new order to show.
 */
package com.evrabex.game.sociaty.mainview.battletable.duplicate;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.sociaty.SDupRoleVo;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.specialdraw.BarDraw;
import com.vngame.gunny.R;

import java.util.Collections;
import java.util.Comparator;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class STeamList extends Control implements IListDrawLine, IEventCallback {

	private Image s_text81;
	private RectList rectList;
	private SociatyHandler sociatyHandler;
	private BarDraw barDraw;
	/**
	 * Row last reported as selected by the RectList; it starts at 0 and is not cleared when the
	 * list shrinks, which getSelectRole checks for.
	 */
	private int pressIndex;
	private boolean isLeader;
	private boolean inTeam;
	/**
	 * currType picks the sort key (0 level descending, 1 level, 2 fighting, 3 contribution) and
	 * currPattern its direction (1 ascending, 2 descending, 0 keep order).
	 */
	private byte currPattern, currType;

	public STeamList() {
		s_text81 = ImagesUtil.createImage(R.drawable.s_text81);
		rectList = new RectList(126, 156, 334, 264, 0, 45);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		sociatyHandler = ConnPool.getSociatyHandler();
		barDraw = new BarDraw();
		Numbers.loadImgRoleLevel();
	}

	/**
	 * Text sits at offsets 50, 203 and 293 and the level image at 131, between the separators
	 * drawLine puts at 100, 160 and 247; each text is vertically centred by adding half the gap
	 * between line height and small-font height.
	 */
	private void specialDraw(Graphics g, SDupRoleVo data, int iX, int iY,
			boolean press) {
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics
				.drawString(
						g,
						data.name,
						iX + 50,
						iY
								+ (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT)
								/ 2, 1,
						press ? 0xffffff : 0);
		ImagesUtil.drawRoleLevel(g, data.level, iX + 131, iY + 10);
		HighGraphics.drawString(g, data.contribution + "", iX + 203,
				iY + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT)
						/ 2, 1, press ? 0xffffff : 0);
		HighGraphics.drawString(g, data.fighting + "", iX + 293,
				iY + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT)
						/ 2, 1, press ? 0xffffff : 0);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	/**
	 * A third click on the same column resets both values, e.g. updateType(2) three times gives
	 * type 2/pattern 1, then type 2/pattern 2, then type 0/pattern 0, the default level sort.
	 */
	private void updatePattern() {
		currPattern++;
		if (currPattern >= 3) {
			currPattern = 0;
			currType = 0;
		}
	}

	/**
	 * Recomputes inTeam from scratch; unlike doing, which only ever sets it to true, this can also
	 * clear it.
	 */
	public void checkSelfInTeam() {
		inTeam = false;
		for (int i = 0; i < sociatyHandler.dupRoleVos.size(); ++i) {
			if (sociatyHandler.dupRoleVos.get(i).roleId == HeroData
					.getInstance().id) {
				inTeam = true;
				break;
			}
		}
	}

	@Override
	public void destroy() {
		s_text81.recycle();
		s_text81 = null;
		rectList.destroy();
		barDraw.destroy();
	}

	@Override
	public void doing() {
		rectList.doing();
		for (int i = 0; i < sociatyHandler.dupRoleVos.size(); ++i) {
			if (sociatyHandler.dupRoleVos.get(i).roleId == HeroData
					.getInstance().id) {
				inTeam = true;
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		rectList.draw(g);
		// With no members, a tip wrapped at 334 pixels is drawn 10 pixels inside the list's
		// top-left corner in place of rows.
		if (sociatyHandler.dupRoleVos.size() == 0) {
			MultiText text = MultiText.parse(Strings.getString(R.string.sociaty_fight_tip1),
					SimpleUtil.SMALL_FONT, 334);
			HighGraphics.clipGame(g);
			text.draw(g,
					rectList.getRectArea().x + 10,
					rectList.getRectArea().y + 10, SimpleUtil.SMALL_FONT_HEIGHT, 0xffffff);
		}
	}

	@Override
	public void drawLine(Graphics g, int index, int drawX, int drawY,
			boolean isMove) {
		// Indexes at or past the list size draw nothing, so a row count larger than the list
		// cannot read past its end.
		if (index < sociatyHandler.dupRoleVos.size()) {
			barDraw.drawListBar(g, drawX, drawY, rectList.getRectArea().w,
					rectList.getLineHeight(), pressIndex == index, null);
			barDraw.drawIsolation(g, drawX + 100, rectList.getLineHeight() / 2
					+ drawY);
			barDraw.drawIsolation(g, drawX + 160, rectList.getLineHeight() / 2
					+ drawY);
			barDraw.drawIsolation(g, drawX + 247, rectList.getLineHeight() / 2
					+ drawY);
			specialDraw(g, sociatyHandler.dupRoleVos.get(index), drawX, drawY,
					pressIndex == index);
			if (sociatyHandler.captionId == sociatyHandler.dupRoleVos.get(index).roleId) {
				HighGraphics.drawImage(g, s_text81, rectList.getRectArea().w
						+ drawX - 10, rectList.getLineHeight() / 2 + drawY,
						3);
			}
		}
	}

	@Override
	public void eventCallback(EventResult result, Object obj) {
		if (obj == rectList) {
			// Only event 0 with a real selection updates pressIndex; a selected index of -1 keeps
			// the previous row.
			if (result.event == 0
					&& rectList.getSelectedIndex() != -1) {
				pressIndex = rectList.getSelectedIndex();
			}
		}
	}

	public byte getCurrPattern() {
		return currPattern;
	}

	public byte getCurrType() {
		return currType;
	}

	public SDupRoleVo getSelectRole() {
		// Returns null when pressIndex is at or past the end, e.g. index 0 on an empty list.
		if (pressIndex >= sociatyHandler.dupRoleVos.size()) {
			return null;
		}
		return sociatyHandler.dupRoleVos.get(pressIndex);
	}

	public boolean isInTeam() {
		return inTeam;
	}

	public boolean isLeader() {
		return isLeader;
	}

	@Override
	public void pointerDragged(int x, int y) {
		rectList.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		rectList.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		rectList.pointerReleased(x, y);
	}

	public void resumeCount() {
		// Call after dupRoleVos grows or shrinks so the list's row count matches it.
		rectList.resumeCount(sociatyHandler.dupRoleVos.size());
	}

	public void setIEventCallback(IEventCallback iEventCallback) {
		eventCallback = iEventCallback;
	}

	public void setIsInTeam(boolean intem) {
		this.inTeam = intem;
	}

	public void setIsLeader(boolean isLeader) {
		this.isLeader = isLeader;
	}

	/**
	 * Collections.sort is stable, so pattern 0, whose comparators return 0 for every pair, keeps
	 * the current order. Example for currType 1: levels 30, 10, 20 become 10, 20, 30 with pattern
	 * 1 and 30, 20, 10 with pattern 2. Afterwards the hero's row is moved to index 0 whatever the
	 * order.
	 */
	public void sort() {
		if (currType == 0) {
			Collections.sort(sociatyHandler.dupRoleVos,
					new Comparator<SDupRoleVo>() {
						@Override
						public int compare(SDupRoleVo arg0, SDupRoleVo arg1) {
							if (arg0.level > arg1.level) {
								return -1;
							} else if (arg0.level < arg1.level) {
								return 1;
							}
							return 0;
						}
					});
		}
		// 贡献 战斗力 等级
		else if (currType == 3) {
			Collections.sort(sociatyHandler.dupRoleVos,
					new Comparator<SDupRoleVo>() {
						@Override
						public int compare(SDupRoleVo arg0, SDupRoleVo arg1) {
							if (currPattern == 1) {
								// Ascending: returns 1 when larger, 0 when equal, and falls
								// through to -1 below when smaller.
								if (arg0.contribution >= arg1.contribution) {
									return arg0.contribution > arg1.contribution ? 1
											: 0;
								}
							} else if (currPattern == 2) {
								if (arg0.contribution < arg1.contribution) {
									return 1;
								}
								return arg0.contribution > arg1.contribution ? -1
										: 0;
							} else {
								return 0;
							}
							return -1;
						}
					});
		} else if (currType == 2) {
			Collections.sort(sociatyHandler.dupRoleVos,
					new Comparator<SDupRoleVo>() {
						@Override
						public int compare(SDupRoleVo arg0, SDupRoleVo arg1) {
							if (currPattern == 1) {
								if (arg0.fighting >= arg1.fighting) {
									return arg0.fighting > arg1.fighting ? 1
											: 0;
								}
							} else if (currPattern == 2) {
								if (arg0.fighting < arg1.fighting) {
									return 1;
								}
								return arg0.fighting > arg1.fighting ? -1 : 0;
							} else {
								return 0;
							}
							return -1;
						}
					});
		} else if (currType == 1) {
			Collections.sort(sociatyHandler.dupRoleVos,
					new Comparator<SDupRoleVo>() {
						@Override
						public int compare(SDupRoleVo arg0, SDupRoleVo arg1) {
							if (currPattern == 1) {
								if (arg0.level >= arg1.level) {
									return arg0.level > arg1.level ? 1 : 0;
								}
							} else if (currPattern == 2) {
								if (arg0.level < arg1.level) {
									return 1;
								}
								return arg0.level > arg1.level ? -1 : 0;
							} else {
								return 0;
							}
							return -1;
						}
					});
		}
		// Only the first entry with the hero's id is moved to the front.
		SDupRoleVo data = null;
		for (int i = 0; i < sociatyHandler.dupRoleVos.size(); ++i) {
			if (sociatyHandler.dupRoleVos.get(i).roleId == HeroData
					.getInstance().id) {
				data = sociatyHandler.dupRoleVos.get(i);
				sociatyHandler.dupRoleVos.remove(i);
				break;
			}
		}
		if (data != null) {
			sociatyHandler.dupRoleVos.add(0, data);
		}
	}

	/**
	 * Moves the first entry with the given roleId to index 0, ahead of the hero's row if sort ran
	 * before; nothing moves for roleId 0, when isLeader is set, or for the hero's own id.
	 */
	public void sortDupTeamRole(int roleId) {
		if (roleId == 0 || isLeader) {
			return;
		}
		for (int i = 0; i < sociatyHandler.dupRoleVos.size(); ++i) {
			if (sociatyHandler.dupRoleVos.get(i).roleId == roleId
					&& roleId != HeroData.getInstance().id) {
				SDupRoleVo temp = sociatyHandler.dupRoleVos.get(i);
				sociatyHandler.dupRoleVos.remove(i);
				sociatyHandler.dupRoleVos.add(0, temp);
				break;
			}
		}

	}

	/**
	 * A different column starts ascending (pattern 1); the same column again steps the direction
	 * through updatePattern.
	 */
	public void updateType(byte type) {
		if (currType == type) {
			updatePattern();
		} else {
			currType = type;
			currPattern = 1;
		}
	}
}

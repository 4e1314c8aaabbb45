package com.evrabex.game.square;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.citysuqare.PeopleRoleData;
import com.evrabex.data.role.HeroData;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.show.RoleShow;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * A player standing in the town square, drawn with its name over its head. Map x and y are where
 * its feet stand; the building layer turns them into screen x and y each frame. A tap on another
 * player selects it (isPressed) and opens a menu over its head: 0 look at its details, 1 chat
 * with it, 2 ask it to be a friend. The chosen entry goes to the callback as event 0 with that
 * value. The hero's own figure takes no taps.
 */
public class SquareRole {

	private static final int W = 60;
	private static final int H = 96;
	/** Menu buttons: size, and gap between them. */
	private static final int BTN = 44;
	private static final int GAP = 6;
	private static final String[] MENU_LABELS = { "Info", "Chat", "Friend" };

	public int id;
	public String name;
	public byte gender;
	/** Set from the tap on this role until clear(). */
	public boolean isPressed;

	private int mapX;
	private int mapY;
	private int screenX;
	private int screenY;
	private RoleShow animi;
	private IEventCallback eventCallback;
	/** The menu is open over the role. */
	private boolean menuOpen;
	/** The menu entry under the finger, -1 for none. */
	private int menuIndex = -1;

	public SquareRole(PeopleRoleData data, int mapX, int mapY) {
		this.id = data.id;
		this.name = data.name;
		this.gender = data.gender;
		this.mapX = mapX;
		this.mapY = mapY;
		this.screenX = mapX;
		this.screenY = mapY;
		animi = new RoleShow(data.gender, data.equip);
	}

	public RoleShow getAnimi() {
		return animi;
	}

	public int getMapX() {
		return mapX;
	}

	public int getMapY() {
		return mapY;
	}

	public void setScreenX(int screenX) {
		this.screenX = screenX;
	}

	public void setScreenY(int screenY) {
		this.screenY = screenY;
	}

	/** The role's figure on screen. */
	public Rectangle getRect() {
		return new Rectangle(screenX - W / 2, screenY - H, W, H);
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	private boolean isSelf() {
		return id == HeroData.getInstance().id;
	}

	/** The screen rectangle of menu entry i. */
	private Rectangle getMenuRect(int i) {
		int total = BTN * 3 + GAP * 2;
		int x = screenX - total / 2 + i * (BTN + GAP);
		return new Rectangle(x, screenY - H - 24 - BTN, BTN, BTN);
	}

	private int getMenuIndex(int x, int y) {
		if (!menuOpen) {
			return -1;
		}
		for (int i = 0; i < 3; i++) {
			if (Rectangle.isIn(x, y, getMenuRect(i))) {
				return i;
			}
		}
		return -1;
	}

	public void doing() {
		animi.doing();
	}

	public void draw(Graphics g) {
		animi.draw(g, screenX, screenY);
		UIUtil.drawTraceString(g, name, 0, screenX, screenY - H - 20,
				isSelf() ? 0xFFE400 : 0xFFFFFF, 0x000000, 1);
		if (menuOpen) {
			for (int i = 0; i < 3; i++) {
				Rectangle r = getMenuRect(i);
				HighGraphics.drawButton(g, MENU_LABELS[i], r.x, r.y, r.w, r.h,
						i == menuIndex ? 0xE09A2B : 0x1F3F73);
			}
		}
	}

	/** Returns true when the press is taken by this role or its menu. */
	public boolean pointerPressed(int x, int y) {
		if (isSelf()) {
			return false;
		}
		if (menuOpen) {
			menuIndex = getMenuIndex(x, y);
			return menuIndex != -1;
		}
		if (Rectangle.isIn(x, y, getRect())) {
			isPressed = true;
			return true;
		}
		return false;
	}

	public boolean pointerDragged(int x, int y) {
		if (menuOpen) {
			menuIndex = getMenuIndex(x, y);
			return menuIndex != -1;
		}
		return isPressed;
	}

	public boolean pointerReleased(int x, int y) {
		if (menuOpen) {
			int index = getMenuIndex(x, y);
			boolean hit = index != -1 && index == menuIndex;
			menuIndex = -1;
			if (hit) {
				menuOpen = false;
				isPressed = false;
				if (eventCallback != null) {
					eventCallback.eventCallback(new EventResult(0, index), this);
				}
			}
			return hit;
		}
		if (isPressed && Rectangle.isIn(x, y, getRect())) {
			menuOpen = true;
			return true;
		}
		return false;
	}

	/** Drops the selection and closes the menu. */
	public void clear() {
		isPressed = false;
		menuOpen = false;
		menuIndex = -1;
	}

	public void destroy() {
		clear();
		animi.destroy();
	}
}

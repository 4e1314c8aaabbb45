package com.evrabex.game.user.invite;

import com.evrabex.common.Rectangle;
import com.evrabex.data.invite.InviteMsgVo;
import com.evrabex.game.GameController;
import com.evrabex.game.square.CitySquare;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.invite.InviteMsgManager;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * The invitation button of the town square. While invitations wait (InviteMsgManager) it blinks
 * at the left edge with their count; a tap opens the oldest one on top of the square (isTop):
 * who invites, to which room (arena, or the dungeon stage and difficulty), with accept and refuse.
 * Accepting tells the server and enters the arena or the dungeon; refusing drops the invitation.
 * The pointer calls return true when they were meant for the button or its panel.
 */
public class InviteBtn {

	private static final Rectangle BTN = new Rectangle(10, 190, 70, 60);
	private static final Rectangle PANEL = new Rectangle(200, 140, 400, 200);
	private static final Rectangle ACCEPT = new Rectangle(230, 280, 150, 44);
	private static final Rectangle REFUSE = new Rectangle(420, 280, 150, 44);

	private static InviteBtn instance;
	/** The invitation shown in the panel, or null. */
	private InviteMsgVo current;
	private boolean top;
	private boolean pressed;
	private int frame;

	public static InviteBtn getInstance() {
		if (instance == null) {
			instance = new InviteBtn();
		}
		return instance;
	}

	/** Whether the panel lies over the square. */
	public boolean isTop() {
		return top;
	}

	/** Opens or closes the panel. */
	public void setTop(boolean top) {
		this.top = top && current != null;
	}

	private boolean hasInvite() {
		return current != null || InviteMsgManager.getInstance().size() > 0;
	}

	public void doing() {
		frame++;
	}

	public void draw(Graphics g) {
		if (!hasInvite()) {
			return;
		}
		if (!top) {
			boolean on = pressed || (frame / 8) % 2 == 0;
			HighGraphics.fillRect(g, BTN.x, BTN.y, BTN.w, BTN.h, on ? 0xFFA000 : 0x7D4E00);
			int count = InviteMsgManager.getInstance().size() + (current != null ? 1 : 0);
			HighGraphics.drawString(g, "" + count, BTN.x + BTN.w / 2, BTN.y + 18, Graphics.HCENTER, 0xFFFFFF);
			return;
		}
		HighGraphics.fillRect(g, PANEL.x, PANEL.y, PANEL.w, PANEL.h, 0x12304C);
		HighGraphics.fillRect(g, PANEL.x, PANEL.y, PANEL.w, 3, 0xFFA000);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, current.senderName, PANEL.x + PANEL.w / 2, PANEL.y + 30, Graphics.HCENTER, 0xFFE400);
		String where = current.inviteFrom == null ? "" : current.inviteFrom;
		if (current.mode == 2 && current.difStr != null) {
			where = where + " " + current.difStr;
		}
		HighGraphics.drawString(g, where, PANEL.x + PANEL.w / 2, PANEL.y + 70, Graphics.HCENTER, 0xFFFFFF);
		HighGraphics.fillRect(g, ACCEPT.x, ACCEPT.y, ACCEPT.w, ACCEPT.h, 0x3FA33F);
		HighGraphics.drawString(g, Strings.getString(R.string.btn_sure), ACCEPT.x + ACCEPT.w / 2, ACCEPT.y + 12,
				Graphics.HCENTER, 0xFFFFFF);
		HighGraphics.fillRect(g, REFUSE.x, REFUSE.y, REFUSE.w, REFUSE.h, 0x7D1E00);
		HighGraphics.drawString(g, "X", REFUSE.x + REFUSE.w / 2, REFUSE.y + 12, Graphics.HCENTER, 0xFFFFFF);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	public boolean pointerPressed(int x, int y) {
		if (top) {
			return true;
		}
		pressed = hasInvite() && Rectangle.isIn(x, y, BTN);
		return pressed;
	}

	public boolean pointerDragged(int x, int y) {
		if (top) {
			return true;
		}
		if (pressed && !Rectangle.isIn(x, y, BTN)) {
			pressed = false;
			return true;
		}
		return pressed;
	}

	public boolean pointerReleased(int x, int y) {
		if (top) {
			if (Rectangle.isIn(x, y, ACCEPT)) {
				accept();
			} else if (Rectangle.isIn(x, y, REFUSE)) {
				current = null;
				top = false;
			}
			return true;
		}
		if (!pressed) {
			return false;
		}
		pressed = false;
		if (Rectangle.isIn(x, y, BTN)) {
			if (current == null) {
				current = InviteMsgManager.getInstance().poll();
			}
			top = current != null;
		}
		return true;
	}

	/** Joins the inviter: tells the server, then leaves the square for the arena or dungeon. */
	private void accept() {
		InviteMsgVo vo = current;
		current = null;
		top = false;
		ConnPool.getRoomHandler().reqAcceptInvite(vo);
		CitySquare.getInstance().destroy();
		GameController.getInstance().initFlag(vo.mode == 2 ? GameController.FLAG_DUPLICATE : GameController.FLAG_ARENA);
	}

	/** Leaves the square: the panel closes, waiting invitations stay. */
	public void destroy() {
		top = false;
		pressed = false;
	}
}

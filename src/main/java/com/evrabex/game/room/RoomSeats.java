package com.evrabex.game.room;

import com.evrabex.common.Rectangle;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.room.PlayerRoomInfo;
import com.evrabex.game.room.chat.RoomChat;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The seats of a room: each player of the room (RoomHandler.players) sits in the seat of their
 * seat number and is drawn there with their figure, name, level and ready mark, and the bubble of
 * what they last said. A seat the room has closed is drawn grey. A tap on another player's seat
 * asks the server for that player's details, which the room shows.
 */
public abstract class RoomSeats {

	protected RoomHandler roomHandler;
	protected Boxes boxes;
	/** The seat rectangles, set by initLayout(). */
	protected Rectangle[] seats = new Rectangle[0];
	/** The player in each seat, or null. */
	protected PlayerRoomInfo[] seated = new PlayerRoomInfo[0];
	private Image imgReady;
	private int pressSeat = -1;

	protected RoomSeats() {
		roomHandler = ConnPool.getRoomHandler();
		boxes = new Boxes();
		boxes.loadBoxImg21();
		imgReady = ImagesUtil.createImage(R.drawable.room_wait_ok);
	}

	/** Lays the seats out for the room's current mode. */
	public abstract void initLayout();

	/** Whether the room keeps seat i open (the master's seat 0 always is). */
	protected boolean isSeatOpen(int i) {
		boolean[] states = roomHandler.joinRoom.seatStates;
		// seatStates holds the seats after the master's; a seat outside it counts as open.
		return i == 0 || i - 1 >= states.length || states[i - 1] || roomHandler.joinRoom.states == 0;
	}

	/** Puts the room's players in their seats again, with the figures that clean() freed. */
	public void init() {
		seated = new PlayerRoomInfo[seats.length];
		for (PlayerRoomInfo p : roomHandler.players) {
			p.resume();
			int s = p.seat;
			if (s < 0 || s >= seated.length || seated[s] != null) {
				s = -1;
				for (int i = 0; i < seated.length; i++) {
					if (seated[i] == null) {
						s = i;
						break;
					}
				}
			}
			if (s >= 0) {
				seated[s] = p;
			}
		}
	}

	public void doing() {
		for (PlayerRoomInfo p : seated) {
			if (p != null && p.rsa != null) {
				p.rsa.doing();
			}
		}
	}

	public void draw(Graphics g) {
		for (int i = 0; i < seats.length; i++) {
			Rectangle r = seats[i];
			if (r == null) {
				continue;
			}
			boxes.draw(g, (byte) 46, r.x, r.y, r.w, r.h, isSeatOpen(i) ? 255 : 90, null);
			PlayerRoomInfo p = i < seated.length ? seated[i] : null;
			if (p == null) {
				continue;
			}
			if (p.rsa != null) {
				p.rsa.draw(g, r.x + r.w / 2, r.y + r.h - 40, -1);
			}
			g.setFont(SimpleUtil.SSMALL_FONT);
			boolean self = p.id == HeroData.getInstance().id;
			UIUtil.drawTraceString(g, p.name, 0, r.x + r.w / 2, r.y + r.h - 30, self ? 0xfdfb47 : 0xffffff, 0,
					Graphics.HCENTER);
			ImagesUtil.drawRoleLevel(g, p.level, r.x + 18, r.y + 18);
			if (p.id == roomHandler.joinRoom.masterId || p.state == PlayerRoomInfo.FLAG_READY) {
				HighGraphics.drawImage(g, imgReady, r.x + r.w / 2, r.y + r.h / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
			RoomChat.ChatLine line = RoomChat.getInstance().get(p.id);
			if (line != null) {
				HighGraphics.fillRect(g, r.x, r.y - 4 - line.mt.getLineCount() * SimpleUtil.SSMALL_FONT_HEIGHT, r.w,
						line.mt.getLineCount() * SimpleUtil.SSMALL_FONT_HEIGHT + 4, 0x203040);
				g.setColor(0xffffff);
				HighGraphics.clipGame(g);
				line.mt.draw(g, r.x + 2, r.y - 2 - line.mt.getLineCount() * SimpleUtil.SSMALL_FONT_HEIGHT,
						SimpleUtil.SSMALL_FONT_HEIGHT, Graphics.LEFT | Graphics.TOP);
			}
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	}

	private int seatAt(int x, int y) {
		for (int i = 0; i < seats.length; i++) {
			if (seats[i] != null && Rectangle.isIn(x, y, seats[i])) {
				return i;
			}
		}
		return -1;
	}

	public void pointerPressed(int x, int y) {
		pressSeat = seatAt(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (pressSeat != -1 && seatAt(x, y) != pressSeat) {
			pressSeat = -1;
		}
	}

	public void pointerReleased(int x, int y) {
		int s = seatAt(x, y);
		if (s != -1 && s == pressSeat && s < seated.length && seated[s] != null
				&& seated[s].id != HeroData.getInstance().id) {
			ConnPool.getRoleHandler().friendsDetailEnable = false;
			ConnPool.getRoleHandler().reqFriendsDetail(seated[s].id);
		}
		pressSeat = -1;
	}

	/** Frees the seats' images and the players' figures. */
	public void clean() {
		if (imgReady != null) {
			imgReady.recycle();
			imgReady = null;
			boxes.destroyBoxImg21();
			for (PlayerRoomInfo p : roomHandler.players) {
				p.destroy();
			}
			seated = new PlayerRoomInfo[0];
			seats = new Rectangle[0];
		}
	}
}

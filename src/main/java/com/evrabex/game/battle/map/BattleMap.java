package com.evrabex.game.battle.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.evrabex.common.DoingManager;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The battlefield: its terrain (see MapDesc) that roles stand on and shells dig into, the camera
 * (map offsets of the 800x480 screen, eased towards a target each tick, or dragged by the player)
 * and the small map in the top right corner.
 */
public class BattleMap {

	/** Type of the battle running (0 dungeon, 1 arena, 2 college), read after it ends. */
	public static byte battleType;
	/** The double-shot animation's image. */
	public static Image imgDoubleShot;

	private static final int SCREEN_W = 800;
	private static final int SCREEN_H = 480;
	private static final int SMALL_W = 160;
	private static final int SMALL_X = 590;
	private static final int SMALL_Y = 52;

	private int holeMode;
	private int passId;
	private MapDesc mapDesc;
	private int mapOffX, mapOffY;
	private int destX, destY;
	private boolean dragging;
	private int lastDragX, lastDragY;
	private boolean doubleShot;
	private DownloadImage diHole;
	private DownloadImage diVein;
	private Paint clearPaint;

	/**
	 * holeMode picks the hole images shells dig (0 gives "1_hole.png", 1 gives "2_hole.png").
	 */
	public BattleMap(int holeMode, int passId, byte type) {
		this.holeMode = holeMode;
		this.passId = passId;
		battleType = type;
		mapDesc = new MapDesc(ConnPool.getRoomHandler().gameMapFileName);
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		clearPaint.setAntiAlias(false);
		if (imgDoubleShot == null) {
			imgDoubleShot = ImagesUtil.createImage("battle", "doubleshot");
		}
	}

	public MapDesc getMapDesc() {
		return mapDesc;
	}

	/** Starts loading the hole and vein images the explosions use. */
	public void download() {
		diHole = new DownloadImage((byte) 15, (holeMode + 1) + "_hole.png");
		diVein = new DownloadImage((byte) 15, (holeMode + 1) + "_vein.png");
		DoingManager.getInstance().put(diHole);
		DoingManager.getInstance().put(diVein);
	}

	public boolean isDownloaded() {
		return diHole != null && diHole.isDownloaded() && diVein.isDownloaded();
	}

	public int getMapWidth() {
		return mapDesc.getWidth();
	}

	public int getMapHeight() {
		return mapDesc.getHeight();
	}

	public int getMapOffX() {
		return mapOffX;
	}

	public int getMapOffY() {
		return mapOffY;
	}

	public boolean isBlock(int x, int y) {
		return mapDesc.isBlock(x, y);
	}

	/**
	 * Digs a round hole of radius r centred on (x, y): the pixels leave the terrain mask and are
	 * cleared from the ground bitmap.
	 */
	public void bombHole(int x, int y, int r) {
		int r2 = r * r;
		for (int j = -r; j <= r; j++) {
			for (int i = -r; i <= r; i++) {
				if (i * i + j * j <= r2) {
					mapDesc.clearBlock(x + i, y + j);
				}
			}
		}
		if (mapDesc.getGround() != null) {
			new Canvas(mapDesc.getGround()).drawCircle(x, y, r, clearPaint);
		}
		updateSmallMap();
	}

	/** Radius of the holes this map's shells dig: half the hole image, 30 without one. */
	public int getHoleRadius() {
		if (diHole != null && diHole.isDownloaded() && diHole.getImg() != null) {
			return Math.max(8, diHole.getImg().getWidth() / 2);
		}
		return 30;
	}

	/** Eases the camera towards its target by a quarter of the distance (at least 1 px). */
	public void doing() {
		if (dragging) {
			return;
		}
		mapOffX = ease(mapOffX, destX);
		mapOffY = ease(mapOffY, destY);
	}

	private static int ease(int v, int dest) {
		if (v == dest) {
			return v;
		}
		int d = (dest - v) / 4;
		if (d == 0) {
			d = dest > v ? 1 : -1;
		}
		return v + d;
	}

	/** Whether the camera has reached its target. */
	public boolean isCameraStop() {
		return mapOffX == destX && mapOffY == destY;
	}

	/** Sets the camera target so that map point (x, y) is in the middle of the screen. */
	public void moveCamera(int x, int y, byte direct) {
		// Looking ahead: a role walking right (1) sees more to its right, left (0) to its left.
		if (direct == 0) {
			x -= 100;
		} else if (direct == 1) {
			x += 100;
		}
		destX = clamp(x - SCREEN_W / 2, getMapWidth() - SCREEN_W);
		destY = clamp(y - SCREEN_H / 2 - 40, getMapHeight() - SCREEN_H);
	}

	private static int clamp(int v, int max) {
		return Math.max(0, Math.min(v, Math.max(0, max)));
	}

	public void moveCamera(BattleRole role) {
		moveCamera(role.getMapX(), role.getMapY(), (byte) -1);
	}

	public void moveCamera(BattleRole role, byte direct) {
		moveCamera(role.getMapX(), role.getMapY(), direct);
	}

	/** Follows a flying shell: eases towards it here, and again in doing(). */
	public void moveCamera(Skill skill) {
		moveCamera(skill.getMapX(), skill.getMapY(), (byte) -1);
		mapOffX = ease(mapOffX, destX);
		mapOffY = ease(mapOffY, destY);
	}

	public void paintBackground(Graphics g) {
		HighGraphics.clipGame(g);
		Canvas c = g.getCanvas();
		Paint p = new Paint();
		int top = mapDesc.getSkyTop();
		int bottom = mapDesc.getSkyBottom();
		// A vertical blend of the two sky colours in 12 bands.
		for (int i = 0; i < 12; i++) {
			int r = ((top >> 16 & 0xff) * (11 - i) + (bottom >> 16 & 0xff) * i) / 11;
			int gr = ((top >> 8 & 0xff) * (11 - i) + (bottom >> 8 & 0xff) * i) / 11;
			int b = ((top & 0xff) * (11 - i) + (bottom & 0xff) * i) / 11;
			p.setColor(0xff000000 | r << 16 | gr << 8 | b);
			c.drawRect(0, i * 40, SCREEN_W, i * 40 + 40, p);
		}
	}

	public void paint(Graphics g) {
		if (mapDesc.getGround() != null) {
			HighGraphics.clipGame(g);
			g.getCanvas().drawBitmap(mapDesc.getGround(), -mapOffX, -mapOffY, null);
		}
	}

	/** The small map: the whole map scaled into a box, with the terrain and a dot per role. */
	public void paintSmallMap(Graphics g) {
		if (mapDesc.getGround() == null) {
			return;
		}
		HighGraphics.clipScreen(g);
		int h = SMALL_W * getMapHeight() / getMapWidth();
		HighGraphics.fillRect(g, SMALL_X, SMALL_Y, SMALL_W, h, 120, 0);
		Canvas c = g.getCanvas();
		android.graphics.Rect dst = new android.graphics.Rect(SMALL_X, SMALL_Y, SMALL_X + SMALL_W, SMALL_Y + h);
		c.drawBitmap(mapDesc.getGround(), null, dst, null);
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(0xffffffff);
		// the part of the map on screen
		c.drawRect(SMALL_X + mapOffX * SMALL_W / getMapWidth(), SMALL_Y + mapOffY * h / getMapHeight(),
				SMALL_X + (mapOffX + SCREEN_W) * SMALL_W / getMapWidth(),
				SMALL_Y + (mapOffY + SCREEN_H) * h / getMapHeight(), p);
		p.setStyle(Paint.Style.FILL);
		for (BattleRole br : BattleRoles.getInstance().getRoles()) {
			if (br.isDead() || !br.isVisible()) {
				continue;
			}
			p.setColor(br instanceof HeroRole ? 0xff00ff00 : (br.isEnemy() ? 0xffff0000 : 0xff0080ff));
			c.drawCircle(SMALL_X + br.getMapX() * SMALL_W / getMapWidth(),
					SMALL_Y + br.getMapY() * h / getMapHeight(), 3, p);
		}
	}

	/** The small map is drawn from the live terrain, so a change needs no rebuild. */
	public void updateSmallMap() {
	}

	/** Marks the next shot as a double shot (shown by the animation before it). */
	public void initDoubleShot() {
		doubleShot = true;
	}

	/** Whether the coming shot does double damage; reading it uses it up. */
	public boolean takeDoubleShot() {
		boolean b = doubleShot;
		doubleShot = false;
		return b;
	}

	public void pointerPressed(int x, int y) {
		dragging = true;
		lastDragX = x;
		lastDragY = y;
	}

	/** Dragging moves the map under the finger. */
	public void pointerDragged(int x, int y) {
		if (!dragging) {
			pointerPressed(x, y);
			return;
		}
		mapOffX = clamp(mapOffX - (x - lastDragX), getMapWidth() - SCREEN_W);
		mapOffY = clamp(mapOffY - (y - lastDragY), getMapHeight() - SCREEN_H);
		destX = mapOffX;
		destY = mapOffY;
		lastDragX = x;
		lastDragY = y;
	}

	public void pointerReleased(int x, int y) {
		dragging = false;
	}

	public void clean() {
		mapDesc.destroy();
		if (diHole != null) {
			diHole.destroy();
			diHole = null;
		}
		if (diVein != null) {
			diVein.destroy();
			diVein = null;
		}
		if (imgDoubleShot != null) {
			imgDoubleShot.recycle();
			imgDoubleShot = null;
		}
	}
}

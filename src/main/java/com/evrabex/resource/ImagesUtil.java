package com.evrabex.resource;

import com.evrabex.adapter.Adapters;
import com.evrabex.adapter.Debug;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.ResStore;
import com.vngame.gunny.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Creates the game's images and draws the small shared pieces (wealth icons, VIP and role
 * levels, the chat and menu buttons).
 * <p>
 * createImage(id) decodes an R.drawable. createImage(dir, name) loads "dir/name.png", first from
 * the resources copied or downloaded into the app's files (ResStore), then from src/main/assets;
 * when neither has it, a plain placeholder of PLACEHOLDER_SIZE is returned so the screens run.
 */
public class ImagesUtil {
	public static final int PLACEHOLDER_SIZE = 32;

	/** The chat button of the town and the rooms: two states, one above the other. */
	public static Image imgChatButton;
	private static Image imgWealthIcos;
	private static Image imgVipLevel;
	private static Image imgBtnMenu;
	/** Image of the battle's skill choice. */
	public static Image imgSelectSkill;

	public static Image createImage(int id) {
		return Image.createImage(id);
	}

	public static Image createImage(String dir, String name) {
		Image img = findImage(dir, name);
		return img != null ? img : createPlaceholder();
	}

	/** Loads "dir/name.png" like createImage(dir, name), but gives null when it is missing. */
	private static Image findImage(String dir, String name) {
		String path = (dir == null || dir.length() == 0 ? "" : dir + "/") + name + ".png";
		try {
			File f = ResStore.getFile(path);
			if (f.exists()) {
				InputStream in = new FileInputStream(f);
				try {
					return Image.createImage(in);
				} finally {
					in.close();
				}
			}
			InputStream in = Adapters.getInstance().getResourceAsStream("/" + path);
			if (in != null) {
				try {
					return Image.createImage(in);
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			Debug.w("ImagesUtil.createImage ", path, ": ", e.getMessage());
		}
		return null;
	}

	/** A plain grey square standing for an image that is not on the device. */
	public static Image createPlaceholder() {
		Image img = Image.createImage(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE);
		Graphics g = img.getGraphics();
		g.setColor(0x808080);
		g.fillRect(0, 0, PLACEHOLDER_SIZE, PLACEHOLDER_SIZE);
		return img;
	}

	/**
	 * Draws a bar of width w: the region (lx, ly, lw, lh) as its left end, the same region
	 * mirrored as its right end, and the region (mx, my, mw, mh) repeated in between.
	 */
	public static void drawFillImage(Graphics g, Image img, int x, int y, int w, int h, int lx, int ly, int lw,
			int lh, int mx, int my, int mw, int mh) {
		if (img == null) {
			return;
		}
		int capW = Math.min(lw, w / 2);
		HighGraphics.drawImage(g, img, x, y, lx, ly, capW, Math.min(lh, h));
		HighGraphics.drawFillImage(g, img, x + capW, y, w - 2 * capW, Math.min(mh, h), mx, my, mw, mh);
		g.drawRegion(img, lx, ly, capW, Math.min(lh, h), 2, x + w - capW, y, 0);
	}

	public static void loadWealthIcos() {
		if (imgWealthIcos == null) {
			imgWealthIcos = createImage(R.drawable.wealth_icos);
		}
	}

	public static void loadVipLevel() {
		if (imgVipLevel == null) {
			imgVipLevel = createImage(R.drawable.vip_icos);
		}
	}

	public static void loadLevelBackground() {
		Numbers.loadImgRoleLevel();
	}

	public static void loadBtnMenu() {
		if (imgBtnMenu == null) {
			imgBtnMenu = createImage(R.drawable.auction_btn_menu);
		}
		if (imgChatButton == null) {
			imgChatButton = createImage(R.drawable.chat_btn6);
		}
	}

	/** Frees the image of the battle's skill choice, when one was loaded. */
	public static void destroySelectSkill() {
		if (imgSelectSkill != null) {
			imgSelectSkill.recycle();
			imgSelectSkill = null;
		}
	}

	/**
	 * Draws a wealth: icon type (0 ticket, 1 gold, 2 gifts, 3 honor; the icon is the head of the
	 * type's 19 px row in the image whose digits Numbers reads from x 34) from (icoX, icoY) and the
	 * value from (numX, numY), both vertically centred.
	 */
	public static void drawWealth(Graphics g, int icoX, int icoY, int numX, int numY, int type, int value) {
		loadWealthIcos();
		HighGraphics.drawImage(g, imgWealthIcos, icoX, icoY, 0, 19 * type, 34, 19, Graphics.LEFT | Graphics.VCENTER);
		HighGraphics.drawString(g, String.valueOf(value), numX, numY, Graphics.LEFT | Graphics.VCENTER, 0xffffff);
	}

	/** Draws the VIP badge of the level centred at x, y (grey when the VIP has run out). */
	public static void drawVipLevel(Graphics g, int x, int y, int level, boolean isVip) {
		loadVipLevel();
		if (isVip) {
			HighGraphics.drawImage(g, imgVipLevel, x, y, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			HighGraphics.drawImage(g, imgVipLevel, x, y, Graphics.HCENTER | Graphics.VCENTER, UIUtil.getGrayPaint());
		}
		UIUtil.drawTraceString(g, "V" + level, 0, x, y, 0xffe187, 0x945c20, Graphics.HCENTER | Graphics.VCENTER);
	}

	/** Draws a role's level in the role-level digits, centred at x, y. */
	public static void drawRoleLevel(Graphics g, int level, int x, int y) {
		loadLevelBackground();
		Numbers.draw(g, Numbers.TYPE_ROLE_LEVEL1, level, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	/** Draws the chat button at its place in the top left corner. */
	public static void drawChatBtn(Graphics g) {
		loadBtnMenu();
		HighGraphics.drawImage(g, imgChatButton, 10, 10, 0, 0, imgChatButton.getWidth(),
				imgChatButton.getHeight() / 2);
	}

	/** Draws a menu button (open or closed state, the two halves of the image) in the rectangle. */
	public static void drawBtnMenu(Graphics g, int x, int y, int w, int h, boolean isOpen) {
		loadBtnMenu();
		int half = imgBtnMenu.getHeight() / 2;
		HighGraphics.drawFillImage(g, imgBtnMenu, x, y, w, h, 0, isOpen ? half : 0, imgBtnMenu.getWidth(), half);
	}
}

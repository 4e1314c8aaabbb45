package com.evrabex.resource.show;

import android.graphics.Canvas;

import com.evrabex.common.DoingManager;
import com.evrabex.data.role.EquipData;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.resource.roleanimi.HeroAnimi;

import javax.microedition.lcdui.Graphics;

/**
 * A role's figure built from its equipment: for each part (cloth, weapon, head, fashion) the
 * picture "KEY[suffix].png" of resource type RES_TYPE is downloaded (DownloadImage) and played on
 * the shared body animation (HeroAnimi), standing. The weapon takes the suffix of the attack
 * strength level and the cloth that of the defence level (EquipData.getSuffix). The fashion dress,
 * when shown, takes the place of cloth and head. The weapon is drawn in front when weaponFront is
 * set, else behind. While a picture is on its way, its placeholder is drawn.
 */
public class RoleShow {
	/** Resource type of the equipment pictures in the resource module. */
	public static final byte RES_TYPE = 2;

	private final byte gender;
	private final EquipData equip;
	private final DownloadImage[] parts = new DownloadImage[EquipData.POS_COUNT];
	private final AnimiPlayer[] players = new AnimiPlayer[EquipData.POS_COUNT];
	private String weaponSuffix = "";
	private String clothSuffix = "";
	private float scale = 1f;

	public RoleShow(byte gender, EquipData equip) {
		this(gender, equip, (short) 0);
	}

	/** The figure of a role of the given level (the level does not change the figure). */
	public RoleShow(byte gender, EquipData equip, short level) {
		this.gender = gender;
		this.equip = equip == null ? new EquipData() : equip;
		for (byte part = 0; part < EquipData.POS_COUNT; part++) {
			load(part);
		}
	}

	/** The default key of a part for a gender (0 man, 1 woman): the bare head, else nothing. */
	public static String getDefaultEquipData(byte part, byte gender) {
		if (part == EquipData.POS_HEAD) {
			return gender == 0 ? EquipData.DEFAULT_HEAD_MAN : EquipData.DEFAULT_HEAD_WOMAN;
		}
		return "";
	}

	private void load(byte part) {
		if (parts[part] != null) {
			parts[part].destroy();
			parts[part] = null;
			players[part] = null;
		}
		String key = equip.keys[part];
		if (key == null || key.length() == 0) {
			key = getDefaultEquipData(part, gender);
		}
		if (key.length() == 0) {
			return;
		}
		String suffix = part == EquipData.POS_WEAPON ? weaponSuffix : part == EquipData.POS_CLOTH ? clothSuffix : "";
		parts[part] = new DownloadImage(true, RES_TYPE, key + suffix + ".png");
		DoingManager.getInstance().put(parts[part]);
	}

	/** Sets the strength levels of attack (weapon) and defence (cloth) equipment. */
	public void initEquipShow(byte attackLevel, byte defenseLevel) {
		weaponSuffix = EquipData.getSuffix(attackLevel);
		clothSuffix = EquipData.getSuffix(defenseLevel);
		load(EquipData.POS_WEAPON);
		load(EquipData.POS_CLOTH);
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public EquipData getEquip() {
		return equip;
	}

	/** Puts on the equipment key at the part. */
	public void requestUpdatePos(byte part, String key) {
		equip.keys[part] = key;
		load(part);
	}

	/** Puts on the equipment key at the part, the weapon in front or behind. */
	public void requestUpdatePos(byte part, String key, byte weaponFront) {
		equip.weaponFront = weaponFront;
		requestUpdatePos(part, key);
	}

	/** Sets whether the fashion dress is drawn. */
	public void setFashionDressDraw(boolean draw) {
		equip.drawFashionDress = draw;
	}

	/** Switches between the fashion dress and the normal equipment. */
	public void changeFashion(boolean fashion) {
		equip.drawFashionDress = fashion;
		load(EquipData.POS_FASHION);
	}

	public void doing() {
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] != null && parts[i].isDownloaded()) {
				if (players[i] == null) {
					players[i] = new AnimiPlayer(HeroAnimi.getInfo(), parts[i].getImg());
					players[i].setDuration(2);
				}
				players[i].nextFrame(true);
			}
		}
	}

	public void draw(Graphics g, int x, int y) {
		draw(g, x, y, 1);
	}

	/** Draws the figure standing at x, y (its feet), facing right, or left when dir is -1. */
	public void draw(Graphics g, int x, int y, int dir) {
		Canvas canvas = g.getCanvas();
		int save = -1;
		if (scale != 1f) {
			save = canvas.save();
			canvas.scale(scale, scale, x + g.getTranslateX(), y + g.getTranslateY());
		}
		boolean flip = dir == -1;
		if (equip.weaponFront == 0) {
			drawPart(g, EquipData.POS_WEAPON, x, y, flip);
		}
		if (equip.showFashion()) {
			drawPart(g, EquipData.POS_FASHION, x, y, flip);
		} else {
			drawPart(g, EquipData.POS_CLOTH, x, y, flip);
			drawPart(g, EquipData.POS_HEAD, x, y, flip);
		}
		if (equip.weaponFront != 0) {
			drawPart(g, EquipData.POS_WEAPON, x, y, flip);
		}
		if (save != -1) {
			canvas.restoreToCount(save);
		}
	}

	private void drawPart(Graphics g, int part, int x, int y, boolean flip) {
		if (players[part] != null && HeroAnimi.getInfo().getActionCount() > 0) {
			players[part].draw(g, x, y, flip);
		} else if (parts[part] != null) {
			parts[part].draw(g, x, y, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	public void destroy() {
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] != null) {
				parts[i].destroy();
				parts[i] = null;
			}
			players[i] = null;
		}
	}
}

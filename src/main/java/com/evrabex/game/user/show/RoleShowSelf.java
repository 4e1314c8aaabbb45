package com.evrabex.game.user.show;

import com.evrabex.data.role.EquipData;
import com.evrabex.data.role.HeroData;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * The hero's figure on the role screen, dressed in the look keys of the worn equipment (a copy
 * of HeroData.equip). A change of a visible part (cloth, weapon, head, fashion) plays a short
 * flash; fashion is drawn over the cloth while drawFashionDress is set.
 */
public class RoleShowSelf {

	private static final int CHANGE_FRAMES = 10;

	private EquipData equip;
	private int changeTime;

	public RoleShowSelf() {
		EquipData heroEquip = HeroData.getInstance().equip;
		equip = heroEquip != null ? heroEquip.copy() : new EquipData();
	}

	public EquipData getEquipData() {
		return equip;
	}

	/** Only the visible parts (EquipData.POS_*) have a look to change. */
	public boolean isCanPlayAni(byte pos) {
		return pos >= 0 && pos < EquipData.POS_COUNT;
	}

	/** Sets the look key of a part. */
	public void updatePos(byte pos, String key, byte weaponFront) {
		if (isCanPlayAni(pos)) {
			equip.keys[pos] = key == null ? "" : key;
			equip.weaponFront = weaponFront;
		}
	}

	/** Draws fashion instead of the cloth, or not; keepOld leaves the drawn look unchanged. */
	public void setShowFashion(boolean show, boolean keepOld) {
		if (!keepOld) {
			equip.drawFashionDress = show;
		}
	}

	public void playChangeEquipAni() {
		changeTime = CHANGE_FRAMES;
	}

	public void doing() {
		if (changeTime > 0) {
			changeTime--;
		}
	}

	/** The stand under the figure, centred on x, top at y. */
	public void drawBackground(Graphics g, int x, int y) {
		HighGraphics.fillRect(g, x - 60, y + 150, 120, 12, 0x1B4E78);
	}

	/** The figure, centred on x, its head at y. */
	public void draw(Graphics g, int x, int y) {
		int color = changeTime > 0 && changeTime % 2 == 0 ? 0xFFFFFF : 0x6FC3F5;
		HighGraphics.fillRect(g, x - 14, y, 28, 28, color);
		HighGraphics.fillRect(g, x - 22, y + 30, 44, 60, equip.drawFashionDress ? 0xC070E0 : color);
		HighGraphics.fillRect(g, x - 18, y + 92, 14, 50, color);
		HighGraphics.fillRect(g, x + 4, y + 92, 14, 50, color);
		g.setFont(SimpleUtil.SSMALL_FONT);
		String weapon = equip.keys[EquipData.POS_WEAPON];
		if (weapon != null && weapon.length() > 0) {
			HighGraphics.fillRect(g, x + 26, y + 20, 6, 70, 0xFFE400);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	public void destroy() {
		changeTime = 0;
	}
}

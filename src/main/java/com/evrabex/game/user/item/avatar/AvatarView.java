/*
 * Pop-up card for the hero. The constructor places the box at 200,100 with size 400x280. draw
 * paints the frame, the avatar picture or an upload-hint square, a name-and-level line, and the
 * card details from SelfAvatar when that data exists. A press inside the box is claimed, and any
 * release closes the card.
 */
package com.evrabex.game.user.item.avatar;

import com.evrabex.common.Rectangle;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.role.avatar.AvatarData;
import com.evrabex.data.role.avatar.SelfAvatar;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.popbox.PopBox;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * The hero's card: the avatar picture (or the upload hint while there is none) with name, level
 * and, when known, the card data (age, constellation, charm, signature); a tap closes it
 * (EventResult(1) to the callback).
 */
public class AvatarView extends PopBox {

	public AvatarView() {
		setBoxRectangle(200, 100, 400, 280);
		// draw and pointerPressed both read rect, so getRect runs right after the box is placed.
		getRect();
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		HeroData hero = HeroData.getInstance();
		HighGraphics.fillRect(g, rect.x, rect.y, rect.w, rect.h, 0x12304C);
		HighGraphics.fillRect(g, rect.x, rect.y, rect.w, 3, 0x6FC3F5);
		// Avatar centre: with the box at 200,100 this is 270,180.
		int ax = rect.x + 70;
		int ay = rect.y + 80;
		if (hero.smallAvatar != null && hero.smallAvatar.hasAvatar()) {
			hero.smallAvatar.draw(g, ax, ay, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			// An 80x80 placeholder centred on the avatar point, covering 230..310 by 140..220.
			HighGraphics.fillRect(g, ax - 40, ay - 40, 80, 80, 0x1B4E78);
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, Strings.getString(R.string.avatar_upload), ax, ay - 8, Graphics.HCENTER, 0xD0EAFA);
		}
		g.setFont(SimpleUtil.SSMALL_FONT);
		// The text column starts 140 into the box, at x 340.
		int tx = rect.x + 140;
		HighGraphics.drawString(g, hero.name + "  Lv" + hero.level, tx, rect.y + 40, Graphics.LEFT, 0xFFFFFF);
		AvatarData data = SelfAvatar.getInstance().getAvatarData();
		// Without card data, only the name and level line is shown.
		if (data != null) {
			HighGraphics.drawString(g, data.age + "  " + AvatarData.getConstellation(data.constellation), tx,
					rect.y + 70, Graphics.LEFT, 0xFFFFFF);
			HighGraphics.drawString(g, "" + data.charm, tx, rect.y + 100, Graphics.LEFT, 0xFFE400);
			HighGraphics.drawString(g, data.sign, rect.x + 20, rect.y + 180, Graphics.LEFT, 0xD0EAFA);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		return Rectangle.isIn(x, y, rect);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Closes on any release, inside the box or not.
		closeBox();
	}
}

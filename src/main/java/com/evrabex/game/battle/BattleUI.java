package com.evrabex.game.battle;

import android.graphics.Rect;

import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.uieditor.IDrawImageWidget;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.ImageWidget;
import com.evrabex.window.uieditor.UIEditor;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The hero's panel at the bottom of the battle screen, laid out by the UI editor file "/ui/battle".
 * Its image widgets, by index: 0 to 3 the skill buttons (weapon skill, power, hp, fly), 4 the cure
 * button, 5 the panel's background, 17 the strength bar, 18 the fire button. Each image fills its
 * widget's rectangle (the module's size); the skill buttons are strips of three frames side by
 * side (available, pressed, grey) picked from EquipedSkills.
 */
public class BattleUI implements IDrawUIEditor, IDrawImageWidget {

	public static final int WIDGET_CURE = 4;
	public static final int WIDGET_STRENGTH = 17;
	public static final int WIDGET_FIRE = 18;

	public UIEditor ue;
	/** Whether the "hold the fire button" hint shows; pressTipFirst until the first own turn. */
	public boolean pressTip = true;
	public boolean pressTipFirst = true;
	/** The x the player marked on the strength bar (0 for none). */
	public int rememberStrengthX;
	private BattleController battle;
	private Image[] images;

	public BattleUI(BattleController battle) {
		this.battle = battle;
		images = new Image[] { ImagesUtil.createImage("battle", "panel"), ImagesUtil.createImage(R.drawable.battle_weapon0),
				ImagesUtil.createImage(R.drawable.battle_weaponpower0), ImagesUtil.createImage(R.drawable.battle_weaponhp),
				ImagesUtil.createImage(R.drawable.battle_fly), ImagesUtil.createImage(R.drawable.water),
				ImagesUtil.createImage("battle", "strength"), ImagesUtil.createImage("battle", "fire") };
		ue = new UIEditor("/ui/battle", this);
		ue.setDrawImageWidget(this);
		ue.initImages(images);
	}

	/** The four skill buttons: weapon skill, power, hp, fly. */
	public ImageWidget[] getWeapons() {
		return new ImageWidget[] { ue.getImageWidget(0), ue.getImageWidget(1), ue.getImageWidget(2),
				ue.getImageWidget(3) };
	}

	public ImageWidget getCure() {
		return ue.getImageWidget(WIDGET_CURE);
	}

	public ImageWidget getFire() {
		return ue.getImageWidget(WIDGET_FIRE);
	}

	/** A new wind: its arrow plays its intro again. */
	public void initWind(byte windFactor) {
		if (BattleController.apWind != null && windFactor != 0) {
			BattleController.apWind.setCurrentAction(1);
		}
	}

	public void draw(Graphics g) {
		HighGraphics.clipScreen(g);
		ue.draw(g, 0, 0);
	}

	/** Skill buttons show the frame of their state; the cure button only when cure is on. */
	public void drawImageWidget(Graphics g, ImageWidget widget, int x, int y) {
		EquipedSkills skills = EquipedSkills.getInstance();
		int frame = -1;
		if (widget == ue.getImageWidget(0)) {
			frame = skills.getWeaponIndex();
		} else if (widget == ue.getImageWidget(1)) {
			if (skills.powerOption <= 0) {
				return;
			}
			frame = skills.getPowerIndex();
		} else if (widget == ue.getImageWidget(2)) {
			frame = skills.getHpIndex();
		} else if (widget == ue.getImageWidget(3)) {
			frame = skills.getFlyIndex();
		} else if (widget == ue.getImageWidget(WIDGET_CURE)) {
			if (!skills.isCureShow()) {
				return;
			}
			frame = skills.getCureIndex();
		}
		Image img = images[widget.module.imageIndex];
		if (img == null) {
			return;
		}
		// The image (or, for a button, the frame of its state) fills the widget's rectangle.
		int fw = frame < 0 ? img.getWidth() : img.getWidth() / 3;
		int fx = frame < 0 ? 0 : fw * frame;
		Rect src = new Rect(fx, 0, fx + fw, img.getHeight());
		Rect dst = new Rect(x, y, x + widget.module.clipW, y + widget.module.clipH);
		g.getCanvas().drawBitmap(img.getBitmap(), src, dst, battle.panelPaint);
	}

	public void drawUIEditor(Graphics g, short id, int x, int y, short w, short h) {
	}

	public void destroy() {
		for (Image img : images) {
			if (img != null) {
				img.recycle();
			}
		}
		images = null;
	}
}

/*
 * A falling element shell that starts with vx 0 and vy 2 and is drawn as the given image, rotated
 * to its velocity. Until it explodes, doing runs the bomb animation and movement. Once the bomb
 * flag is set, doingBomb moves through bombStep 0 to 3 on the effect animation: first the sound,
 * then element damage at frame 1, the terrain hole at frame 2, and destroy on the last frame.
 * Damage uses a multiplier of 2.
 */
package com.evrabex.game.battle.skill.player;

import android.graphics.Canvas;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.skill.BombSkill;
import com.evrabex.game.battle.skill.module.CureEffect;
import com.evrabex.game.battle.skill.module.DamageModule;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 元素技能炮弹 */
public class ElementSkill extends BombSkill {

	private Image imgElement;

	private CureEffect bombEffect;
	private int bombStep;

	public ElementSkill(Image element, BattleRole role, int mx, int my) {
		super(role, (byte) -3, (byte) 0, null, null, mx, my);
		// BombSkill.load runs before imgBombEffect and imgBomb are attached to the players below.
		BombSkill.load();
		checkWeatherBlock = false;
		animiBomb = new AnimiPlayer(new AnimiInfo("/bomb"));

		AnimiPlayer animi = new AnimiPlayer(new AnimiInfo("/bombeffect"));
		animi.setImage(imgBombEffect);
		bombEffect = new CureEffect(this, animi);

		animiBomb.setImage(imgBomb);
		animiBomb.setDuration(1);// 爆炸动画延时比较少
		skillDamage = new DamageModule(role, this, 2f);// 伤害倍数为2

		this.imgElement = element;

		setVx(0, false);
		vy = 2;
	}

	private void doingBomb() {
		if (isBomb()) {
			bombEffect.doing();
			// Each case advances only once its frame condition holds, and nextFrame runs after the
			// switch, so the checks see the frame reached on the previous tick.
			switch (bombStep) {
				case 0: {
					SoundManager.getInstance().playEffect(R.raw.sfx_308);
					bombStep++;
				}
					break;
				case 1: {
					if (bombEffect.animiBombEffect.getCurrentFrame() == 1) {
						if (skillDamage != null) {
							skillDamage.doingForElement();
						}
						bombStep++;
					}
				}
					break;
				case 2: {
					if (bombEffect.animiBombEffect.getCurrentFrame() == 2) {
						bombHole(mapX, mapY);
						bombStep++;
					}
				}
					break;
				case 3: {
					if (bombEffect.animiBombEffect.isLastFrame()) {
						destroy();
					}
				}
					break;
			}
			bombEffect.animiBombEffect.nextFrame(false);
		} else {
			doingAnimiBomb();
			doingMove();
			// The tails are cleared on the same tick that movement sets the bomb flag.
			if (isBomb()) {
				clearTails();
			}
		}
	}

	/** 是否下载了所有的动画 */
	@Override
	public boolean isDownloaded() {
		return true;
	}

	@Override
	public void doing() {
		if (!isOver()) {
			doingBomb();
			doingViberate();
		}
	}

	@Override
	public void draw(Graphics g) {
		if (!isOver()) {
			if (isBomb()) {
				bombEffect.draw(g);
			} else {
				drawBomb(g);
			}
		}
	}

	@Override
	protected void drawBomb(Graphics g) {
		// Converts the velocity direction to degrees; the initial (0,2) gives 90.
		int angle = (int) Math.toDegrees(Math.atan2(vy, vx));
		Canvas canvas = g.getCanvas();
		canvas.save();
		canvas.rotate(angle, screenX, screenY);
		HighGraphics.drawImage(g, imgElement, screenX, screenY, 0, 0, imgElement.getWidth(), imgElement.getHeight(),
				Graphics.HCENTER | Graphics.VCENTER);
		canvas.restore();
	}

}

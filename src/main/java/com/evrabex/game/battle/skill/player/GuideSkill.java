/*
 * A parabolic shell of type 6 that homes on a target. While gravity and intervene are both set,
 * doingElse scans the roles on every call. The first suitable target ahead within radius 150
 * redirects the velocity straight at it and turns off gravity, wind and weather, so the scan does
 * not run again. The guide image and animation are static and shared: loadGuide must run before
 * checkGuide builds its marker effect, and cleanGuide frees only the image.
 */
package com.evrabex.game.battle.skill.player;

import com.evrabex.adapter.Debug;
import com.evrabex.common.Point;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.SpecialEffect;
import com.evrabex.game.battle.role.AssistantRole;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.role.RoleMotion;
import com.evrabex.game.battle.skill.bomb.ParaSkill;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Image;

/** 寻路炮弹 */
public final class GuideSkill extends ParaSkill {

	private static Image imgGuide;
	private static AnimiInfo animiGuide;

	public GuideSkill(PlayerRole role, Attack attack, int angleOffset, int angle, byte force, int rA) {
		super(role, (byte) 6, attack, angleOffset, angle, force, rA);
		Debug.d("GuideSkill.....");
	}

	private Point checkGuide(int x, int y, int vx, int vy) {
		// The first role in list order that passes every filter wins, not the nearest one.
		for (BattleRole br : BattleRoles.getInstance().getRoles()) {
			if (br == role || !br.isVisible()) {
				continue;
			}
			if (br.isNotHurted() || br.isDead() || br instanceof AssistantRole) {
				continue;
			}
			Point p = br.getCenter();
			// ox and oy are the target centre's offset from the shell.
			int ox = p.x + br.getMapX() - x;
			int oy = p.y + br.getMapY() - y;
			// A target is skipped when it lies against the horizontal direction of travel; when vx
			// is 0, targets on either side are accepted.
			if ((vx < 0 || ox < 0) && (vx > 0 || ox >= 0)) {
				continue;// 目标不在前进方向上
			}
			Debug.d("GuideSkill check d = " + (ox * ox + oy * oy));
			if (RoleMotion.greaterThan(ox, oy, 0, 0, 150 * 150)) {
				continue;// 只取150为半径之内的
			}
			SpecialEffect spe = new SpecialEffect(br, new AnimiPlayer(animiGuide, imgGuide), 0, false, false);
			spe.setAngle(true);
			Effects.getInstance().add(spe);
			return new Point(ox + x, oy + y);
		}
		return null;
	}

	public static void cleanGuide() {
		if (imgGuide != null) {
			imgGuide.recycle();
			imgGuide = null;
		}
	}

	/**
	 * 在重力作用下发现范围内的目标时，转向追踪该目标
	 */
	@Override
	protected void doingElse() {
		if (gravity && intervene) {
			// 只有在重力下的效果
			Point p = checkGuide(mapX, mapY, vx, vy);
			if (p != null) {
				// The speed becomes 1.5 times the larger component, at least 8. Example: vx 6 and
				// vy −2 give 9, and an offset of (100,40) halves to (50,20), (25,10), (12,5) and
				// then (6,2).
				int v = Math.max(Math.abs(vx), Math.abs(vy)) * 3 / 2;
				if (v < 8) {
					v = 8;
				}
				vx = p.x - mapX;
				vy = p.y - mapY;
				while (Math.abs(vx) > v || Math.abs(vy) > v) {
					vx /= 2;
					vy /= 2;
				}
				setVx(vx, true);
				Debug.w("GuideSkill.start guide.........x = " + mapX + ",y = " + mapY);
				// Turning gravity off stops doingElse from scanning again.
				gravity = false;
				checkWind = false;
				checkWeatherBlock = false;// 寻路后不再考虑风向和天气
				setAutoGuide(true);// 寻路状态：朝向动画图片方向
			}
		}
	}

	public static void loadGuide() {
		if (imgGuide == null) {
			imgGuide = ImagesUtil.createImage(R.drawable.battle_guidebomb);
			animiGuide = new AnimiInfo(R.raw.battle_guidebomb);
		}
	}

}

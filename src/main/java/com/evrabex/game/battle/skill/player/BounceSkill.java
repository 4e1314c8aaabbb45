/*
 * A parabolic shell that reflects off walls instead of exploding and can damage roles several
 * times. While intervene is set, movePixel advances in sub-steps of at most 4 pixels and tests a
 * point RADIUS ahead of each one with checkBlock. blockedMap tells a wall hit apart from other
 * blocking results: a wall hit calls bounce, and anything else makes the shell explode at the
 * probe point. bounce works out the wall's slope from two probe rays, reflects and caps the
 * velocity, and lowers maxV each time. After the first bounce, doing forces an explosion once
 * bounceCount passes 30 or damageCount passes 6.
 */
package com.evrabex.game.battle.skill.player;

import com.evrabex.adapter.Debug;
import com.evrabex.common.Point;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.damagecalc.DamageCalc;
import com.evrabex.game.battle.element.ElementRole;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.skill.bomb.ParaSkill;

/** 弹跳炮弹：撞墙反弹，可多次伤害角色 */
public class BounceSkill extends ParaSkill {

	/**
	 * RADIUS_MIN and RADIUS_MAX bound the distances that bounce walks along each probe ray, from 4
	 * to 29 pixels.
	 */
	private static final byte RADIUS_MAX = 30;// 抛物点最大距离
	private static final byte RADIUS_MIN = 4;// 抛物点最小距离

	/**
	 * Distance ahead of each sub-step, along the velocity direction, where blocking is tested.
	 */
	private static final byte RADIUS = 8;// 碰撞检测半径

	/**
	 * Cleared before each checkBlock call, so a true value afterwards comes from that step's map
	 * test; accelerate also reads it.
	 */
	private boolean blockedMap;
	/**
	 * Set on the first bounce and never cleared; from then on doing increments bounceCount on
	 * every call.
	 */
	private boolean bounceEnable;
	private byte bounceCount;
	/**
	 * Counts checkRoleBlock calls rather than game frames; lastFrameCount 0 means no hit yet.
	 */
	private int frameCount;
	private int lastFrameCount;
	private int damageCount;

	private boolean printbomb;

	/**
	 * Starts at 15 for skill type 14, otherwise 10, and drops after every bounce, down to a floor
	 * of 2.
	 */
	private int maxV;// 反弹后的最大速度

	public BounceSkill(BattleRole role, byte skillType, Attack attack, int angleOffset, int angle, byte force,
			int rA) {
		super(role, skillType, attack, angleOffset, angle, force, rA);
		if (skillType == 14) {
			maxV = 15;
		} else {
			maxV = 10;
		}
		Debug.d("BounceSkill....................strength = ", force, ",angle=", rA);
		Debug.d("BounceSkill....................vx = ", vx, ",vy=", vy);
	}

	private void bounce(double ra) {
		Debug.v("BounceSkill.bounce before mapX = ", mapX, " ,mapY = ", mapY, ", ra = ", ra);
		Debug.v("BounceSkill.bounce before vx = ", vx, " ,vy = ", vy);
		bounceEnable = true;
		Point startP = new Point();
		Point endP = new Point();
		// Walks a ray 45 degrees to one side of the heading and stops at the first blocked cell;
		// if none is found, the point at distance 29 stays.
		for (int j = RADIUS_MIN; j < RADIUS_MAX; j++) {
			int i = mapX + (int) (j * Math.cos(ra - Math.PI / 4));
			int k = mapY + (int) (j * Math.sin(ra - Math.PI / 4));
			startP.x = i;
			startP.y = k;
			if (map.isBlock(i, k)) {
				break;
			}
		}
		for (int j = RADIUS_MIN; j < RADIUS_MAX; j++) {
			int i = mapX + (int) (j * Math.cos(ra + Math.PI / 4));
			int k = mapY + (int) (j * Math.sin(ra + Math.PI / 4));
			endP.x = i;
			endP.y = k;
			if (map.isBlock(i, k)) {
				break;
			}
		}
		// 根据startP, endP 计算出原始反弹角度
		double sra = Math.atan2(endP.y - startP.y, endP.x - startP.x);
		// Mirrors the heading about the wall line (2·sra − ra); for example, a wall at 0 and a
		// heading of π/2 give −π/2.
		sra = sra + (sra - ra);// 反射角度
		// The speed is kept through the reflection, although the int casts truncate toward zero.
		double v = Math.sqrt(vx * vx + vy * vy);
		vx = (int) (Math.cos(sra) * v);
		vy = (int) (Math.sin(sra) * v);
		Debug.v("BounceSkill.bounce nvx = ", vx, " ,nvy = ", vy);
		int absVx = Math.abs(vx);
		int absVy = Math.abs(vy);
		// Scales both components by maxV/|larger| so the direction is kept. For example vx 20, vy
		// 10, maxV 10 gives 10, 5. When |vx| == |vy| the x branch runs.
		if (absVx >= absVy && absVx > maxV) {
			// 根据x的最大速度进行矫正
			int maxX = vx > 0 ? maxV : -maxV;
			int maxY = vy * maxX / vx;
			vx = maxX;
			vy = maxY;
		} else if (absVy > absVx && absVy > maxV) {
			// 根据y的最大速度进行矫正
			int maxY = vy > 0 ? maxV : -maxV;
			int maxX = vx * maxY / vy;
			vx = maxX;
			vy = maxY;
		}
		setVx(vx, true);
		if (skillType == 14) {
			maxV -= 3;
		} else {
			maxV -= 2;
		}
		// The cap is applied before the decrement, so type 14 shells bounce at caps 15, 12, 9, 6,
		// 3, 2 and others at 10, 8, 6, 4, 2.
		maxV = Math.max(maxV, 2);
		Debug.d("BounceSkill.bounce after revise nvx = ", vx, " ,nvy = ", vy);
	}

	@Override
	protected void accelerate() {
		// Acceleration is skipped only when the last map test hit a wall and intervene is set.
		if (!blockedMap || !intervene) {
			// 在墙点时不加速,否则加速
			super.accelerate();
		}
	}

	@Override
	protected void blockMirror(ElementRole role) {
		vx = -vx;
		// direct becomes 1 for rightward motion and 0 otherwise, including when vx is 0.
		direct = vx > 0 ? (byte) 1 : (byte) 0;
	}

	@Override
	protected boolean checkMapBlock(int x, int y) {
		blockedMap = map.isBlock(x, y);
		return blockedMap;
	}

	@Override
	protected boolean checkRoleBlock(int cx, int cy) {
		boolean end = false;
		frameCount++;
		// Type 14 uses the inherited role test; other types deal damage but leave end false, so
		// touching a role never ends the shell here.
		if (skillType == 14) {
			end = super.checkRoleBlock(cx, cy);
		} else {
			BattleRole br = BattleRoles.getInstance().checkAttacked(cx, cy);
			if (br != null) {
				// 每隔3帧才能再次造成伤害
				if (lastFrameCount == 0 || frameCount - lastFrameCount >= 3) {
					lastFrameCount = frameCount;
					Debug.i("BounceSkill.checkRoleBlock: x = " + cx + ",y = " + cy, ",frameCount = ", frameCount);
					damageCount++;
					// Damage is computed at the shell's current mapX and mapY, not at the probe
					// point.
					new DamageCalc(role, this, mapX, mapY, 1.0F).attack(br);
				}
			}
		}
		return end;
	}

	@Override
	public void doing() {
		super.doing();
		if (!isOver()) {
			if (!isBomb() && bounceEnable) {
				bounceCount++;
				if (bounceCount > 30 || damageCount > 6) {
					// 弹跳次数或伤害次数过多时直接爆炸
					Debug.d("BounceSkill.doing:bomb bounce count");
					setBomb();
					prepareBomb();
				}
			}
		}
		if (isBomb() && !printbomb) {
			Debug.d("BounceSkill.doing:bomb2 x = ", mapX, ",y=", mapY);
			printbomb = true;
		}
	}

	/**
	 * 分步移动并检测碰撞，撞墙时反弹
	 */
	@Override
	protected void movePixel() {
		if (intervene) {
			// 每次最多移动4个像素进行迭代
			int ex = vx + mapX;
			int ey = vy + mapY;
			int fix = 0;
			while (mapX != ex || mapY != ey) {
				fix++;
				int vxa = Math.abs(ex - mapX);
				int vya = Math.abs(ey - mapY);
				int fxi;
				int f_xi;
				// The major axis moves up to 4 pixels and the minor one is interpolated; for
				// example, an offset of (10,5) steps by (4,2). The divisors are never zero because
				// the major offset is positive while the loop runs.
				if (vxa > vya) {
					int vxo = vxa >= 4 ? 4 : vxa;
					fxi = mapX + ((ex - mapX) * vxo / vxa);
					f_xi = mapY + ((ey - mapY) * (fxi - mapX) / (ex - mapX));
				} else {
					int vyo = vya >= 4 ? 4 : vya;
					f_xi = mapY + ((ey - mapY) * vyo / vya);
					fxi = mapX + ((ex - mapX) * (f_xi - mapY) / (ey - mapY));
				}
				double angle = Math.atan2(vy, vx);
				int cx = fxi + (int) (RADIUS * Math.cos(angle));
				int cy = f_xi + (int) (RADIUS * Math.sin(angle));
				if (skillType == 14) {
					// 每一步都检测角色碰撞
					checkRoleBlock = true;
				} else {
					// Types other than 14 test roles only on odd sub-steps 1, 3, 5 and so on.
					checkRoleBlock = fix % 2 == 1;
				}
				blockedMap = false;// 墙检测标记重置
				byte checkRoleBack = checkBlock(cx, cy);
				// On a wall hit the shell bounces and keeps its last free sub-step position; any
				// other result of 1 moves it to the probe point and explodes it. A result of 2
				// stops this frame's movement in place.
				if (checkRoleBack == 1) {
					if (blockedMap) {
						bounce(angle);
						break;
					} else {
						mapX = cx;
						mapY = cy;
						setBomb();
						Debug.d("BounceSkill.movePixel:bomb x,y = " + mapX + "," + mapY);
						break;
					}
				} else if (checkRoleBack == 2) {
					Debug.d("BounceSkill.movePixel:reverse x,y = " + mapX + "," + mapY);
					break;
				}
				mapX = fxi;
				mapY = f_xi;
			}
		} else {
			super.movePixel();
		}
	}

}

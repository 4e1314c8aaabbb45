/*
 * Flies the player's own role as a projectile. flyMove steps one pixel at a time and tests a
 * role-sized box against the terrain. A terrain hit after at least one successful step sets the
 * bomb flag with success true. doing then places the role at the landing point, gives it a
 * DropCommand and plays the hide animation until the command can break, then destroys the skill.
 * Leaving the map, or being blocked before any step, sends reqFlyOut and destroys the skill
 * immediately.
 */
package com.evrabex.game.battle.skill.player;

import android.graphics.Canvas;

import com.evrabex.adapter.Debug;
import com.evrabex.common.Point;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.role.command.DropCommand;
import com.evrabex.game.battle.skill.BombSkill;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlySkill extends BombSkill {

	private Image imgHeroWing;
	private Image imgHeroFly;
	private Image imgHeroHide;
	private AnimiPlayer animiHeroFly;
	private AnimiPlayer animiHeroHide;

	/**
	 * Once true, doing only advances the hide animation, and draw shows it in place of the flight.
	 */
	private boolean drop; // 掉落
	/**
	 * Stays true across frames after any step, and is reset only by the out-of-map case.
	 */
	private boolean success; // 成功飞出

	public FlySkill(PlayerRole role, int angleOffset, int angle, byte force, int rA) {
		super(role, (byte) -4, (byte) 3, angleOffset, angle, force, rA);
		imgHeroWing = ImagesUtil.createImage(R.drawable.herowing);
		imgHeroFly = ImagesUtil.createImage("", "herofly");
		imgHeroHide = ImagesUtil.createImage("", "herohide");

		animiHeroFly = new AnimiPlayer(new AnimiInfo("/herofly"));
		animiHeroFly.setImage(imgHeroFly);
		animiHeroHide = new AnimiPlayer(new AnimiInfo("/herohide"));
		animiHeroHide.setImage(imgHeroHide);// 掉落动画

		checkWeatherBlock = false;// 飞翔不受天气和风影响
		checkWind = false;
		this.role = role;
		map = GameController.getInstance().getBattle().getMap();
		success = false;
		Debug.d("FlySkill....");
	}

	/** 逐像素移动并检测碰撞 */
	private void flyMove() {
		int ex = vx + mapX;
		int ey = vy + mapY;
		while (mapX != ex || mapY != ey) {
			int vxa = Math.abs(ex - mapX);
			int vya = Math.abs(ey - mapY);
			int fxi;
			int f_xi;
			if (vxa > vya) {
				// Each iteration moves one pixel on the major axis and interpolates the minor one
				// with truncating division; for example, an offset of (3,1) steps by (1,0).
				fxi = mapX + (ex - mapX) / vxa;
				f_xi = mapY + (ey - mapY) * (fxi - mapX) / (ex - mapX);
			} else {
				f_xi = mapY + (ey - mapY) / vya;
				fxi = mapX + (ex - mapX) * (f_xi - mapY) / (ey - mapY);
			}
			if (isBlock(fxi, f_xi)) {
				// 是否在墙内: width,height
				setBomb();
				Debug.i("FlySkill.flyMove:bomb map");
				break;
			}
			success = true; // 至少成功移动了一步
			mapX = fxi;
			mapY = f_xi;
			if (!isBomb()) {
				// Exits near either side edge or more than 50 pixels below the map height; there
				// is no test for the top.
				if (mapX < 4 || mapX >= map.getMapWidth() - 4 || mapY > map.getMapHeight() + 50) {
					// 飞出地图范围
					setBomb();
					success = false;
					Debug.i("FlySkill.flyMove:fly out");
					break;
				}
			}
		}
		accelerate();
	}

	/** 检测角色矩形的四条边是否碰到墙 */
	private boolean isBlock(int cx, int cy) {
		// The box is centred horizontally on cx and has its bottom at cy; its top, bottom, left
		// and right edges are scanned.
		int left = cx - role.getWidth() / 2;
		int top = cy - role.getHeight();
		for (int i = 0; i < role.getWidth(); i++) {
			if (map.isBlock(left + i, top) || map.isBlock(left + i, top + role.getHeight())) {
				return true;
			}
		}
		for (int i = 0; i < role.getHeight(); i++) {
			if (map.isBlock(left, top + i) || map.isBlock(left + role.getWidth(), top + i)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean canEmotion() {
		return false;
	}

	@Override
	public boolean canTriggerAttack() {
		return false;
	}

	@Override
	public void destroy() {
		super.destroy();
		imgHeroWing.recycle();
		imgHeroWing = null;
		imgHeroFly.recycle();
		imgHeroFly = null;
		imgHeroHide.recycle();
		imgHeroHide = null;
		Debug.d("FlySkill.destroy:x,y = ", role.getMapX(), ",", role.getMapY());
	}

	@Override
	public void doing() {
		BattleController.getInstance().getMap().moveCamera(this);
		if (drop) {
			if (animiHeroHide.isLastFrame()) {
				// The skill is destroyed only when the role's command allows it; otherwise the
				// check repeats on the next tick at the last frame.
				if (role.getCommand().canBreak()) {
					destroy();
				}
			} else {
				animiHeroHide.nextFrame(false);
			}
		} else {
			flyMove();
			animiHeroFly.nextFrame(true);
			if (isBomb()) {
				if (success) {
					// The centre is set to the landing point before init, averageAngle and
					// updateRoleByCenter are called on the role motion.
					Point c = role.getRoleMotion().getCenter();
					c.x = mapX;
					c.y = mapY;
					role.getRoleMotion().init();
					int a = role.getRoleMotion().averageAngle();
					role.setAngle(a);
					role.getRoleMotion().updateRoleByCenter();
					role.setCommand(new DropCommand(role));
					drop = true;
					Debug.d("FlySkill.doing: drop success x,y = ", role.getMapX(), ",", role.getMapY());
				} else {
					// 发送flyOut
					ConnPool.getBattleHandler().reqFlyOut();
					destroy();
				}
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		if (!isOver()) {
			if (drop) {
				animiHeroHide.draw(g, screenX, screenY, direct == 0 ? true : false);
			} else {
				int angle = (int) Math.toDegrees(Math.atan2(vy, vx));
				HighGraphics.clipGame(g);
				Canvas canvas = g.getCanvas();
				canvas.save();
				canvas.rotate(angle, screenX, screenY);
				// 翅膀按飞行方向旋转
				canvas.drawBitmap(imgHeroWing.getBitmap(), screenX - 16, screenY - 16, null);
				canvas.restore();
				animiHeroFly.draw(g, screenX, screenY, direct == 0 ? true : false, angle, null);
			}
		}
	}

	/** 是否下载了所有的动画 */
	@Override
	public boolean isDownloaded() {
		return true;
	}

}

package com.evrabex.game.battle.skill;

import com.evrabex.common.Point;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.element.ElementRole;
import com.evrabex.game.battle.element.Elements;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.skill.module.CureEffect;
import com.evrabex.game.battle.skill.module.DamageModule;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.vngame.gunny.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A shell: it leaves the shooter at the firing angle with a speed from the force (0..100), falls
 * with gravity and drifts with the wind (BattleController.windFactor), and flies until it hits the
 * terrain or a role, or leaves the map. Its explosion digs a hole, hurts the roles around it
 * (skillDamage) and plays the "/bombeffect" animation; then the shell is over. The shell image
 * turns with its flight ("/bomb" animation).
 */
public class BombSkill extends Skill {

	/** Gravity in 1/16 px per tick squared. */
	private static final int GRAVITY16 = 12;
	/** Speed at force 100, in px per tick. */
	private static final int MAX_SPEED = 28;

	public static Image imgBomb;
	public static Image imgBombEffect;
	private static AnimiInfo animiInfoBomb;
	private static AnimiInfo animiInfoBombEffect;

	protected AnimiPlayer animiBomb;
	protected DamageModule skillDamage;
	protected Attack attack;
	protected int vx, vy;
	protected byte direct;
	/** Gravity and wind act on the shell. */
	protected boolean gravity = true;
	/** The shell is moved step by step with collision tests (movePixel), not only drawn. */
	protected boolean intervene = true;
	protected boolean checkWind = true;
	protected boolean checkWeatherBlock = true;
	protected boolean checkRoleBlock = true;
	private int accX16, accY16;
	private boolean bomb;
	private boolean autoGuide;
	private CureEffect bombEffect;
	private int bombStep;
	private int viberate;
	private ArrayList<Point> tails = new ArrayList<Point>();
	/** The shell has been out of the shooter's body (it may hit the shooter from then on). */
	private boolean leftShooter;
	private int fireAngle;
	private byte force;

	/**
	 * Fired by role: rA is the firing angle in degrees (0 is to the right, 90 straight up) to
	 * which angleOffset is added, force 0..100 sets the speed; angle is the angle the player set.
	 */
	public BombSkill(BattleRole role, byte skillType, byte bombType, int angleOffset, int angle, byte force, int rA) {
		super(role, skillType, bombType);
		load();
		mapX = role.getMapX();
		mapY = role.getMapY() - role.getHeight() / 2;
		fireAngle = rA + angleOffset;
		this.force = force;
		double a = Math.toRadians(fireAngle);
		int v = Math.max(1, force * MAX_SPEED / 100);
		vx = (int) Math.round(Math.cos(a) * v);
		vy = (int) -Math.round(Math.sin(a) * v);
		direct = vx >= 0 ? (byte) 1 : (byte) 0;
		initAnimi(imgBomb);
		skillDamage = new DamageModule(role, this, 1f);
	}

	/**
	 * Dropped at map point (mx, my) with no speed, carrying attack (may be null), drawn with img
	 * (null for the shared shell image).
	 */
	public BombSkill(BattleRole role, byte skillType, byte bombType, Attack attack, Image img, int mx, int my) {
		super(role, skillType, bombType);
		load();
		this.attack = attack;
		mapX = mx;
		mapY = my;
		initAnimi(img != null ? img : imgBomb);
	}

	/** The shell animation with its image, and the explosion. */
	private void initAnimi(Image shell) {
		animiBomb = new AnimiPlayer(animiInfoBomb);
		animiBomb.setImage(shell);
		AnimiPlayer effect = new AnimiPlayer(animiInfoBombEffect);
		effect.setImage(imgBombEffect);
		bombEffect = new CureEffect(this, effect);
	}

	/** Loads the shell and explosion images and animations shared by all shells. */
	public static void load() {
		if (imgBomb == null) {
			imgBomb = ImagesUtil.createImage("", "bomb");
			imgBombEffect = ImagesUtil.createImage("", "bombeffect");
			animiInfoBomb = new AnimiInfo("/bomb");
			animiInfoBombEffect = new AnimiInfo("/bombeffect");
		}
	}

	public static void clean() {
		if (imgBomb != null) {
			imgBomb.recycle();
			imgBomb = null;
		}
		if (imgBombEffect != null) {
			imgBombEffect.recycle();
			imgBombEffect = null;
		}
	}

	public byte getSkillType() {
		return skillType;
	}

	/** The angle it was fired at on the map, in degrees (0 right, 90 up). */
	public int getFireAngle() {
		return fireAngle;
	}

	public byte getForce() {
		return force;
	}

	public Attack getAttack() {
		return attack;
	}

	/** Sets the horizontal speed; with turn the shell faces its new way. */
	protected void setVx(int vx, boolean turn) {
		this.vx = vx;
		if (turn) {
			direct = vx >= 0 ? (byte) 1 : (byte) 0;
		}
	}

	/** While homing the shell is drawn along its flight whatever its kind. */
	protected void setAutoGuide(boolean autoGuide) {
		this.autoGuide = autoGuide;
	}

	/** One tick of gravity and wind on the speed. */
	protected void accelerate() {
		if (!gravity) {
			return;
		}
		accY16 += GRAVITY16;
		vy += accY16 / 16;
		accY16 %= 16;
		if (checkWind) {
			accX16 += BattleController.windFactor;
			vx += accX16 / 16;
			accX16 %= 16;
		}
	}

	/**
	 * Moves the shell by its speed one pixel at a time on the longer axis, testing every point;
	 * it stops on the point that hit.
	 */
	protected void movePixel() {
		int ex = vx + mapX;
		int ey = vy + mapY;
		while (mapX != ex || mapY != ey) {
			int vxa = Math.abs(ex - mapX);
			int vya = Math.abs(ey - mapY);
			int nx;
			int ny;
			if (vxa > vya) {
				nx = mapX + (ex - mapX) / vxa;
				ny = mapY + (ey - mapY) * (nx - mapX) / (ex - mapX);
			} else {
				ny = mapY + (ey - mapY) / vya;
				nx = mapX + (ex - mapX) * (ny - mapY) / (ey - mapY);
			}
			byte b = checkBlock(nx, ny);
			if (b == 1) {
				mapX = nx;
				mapY = ny;
				setBomb();
				return;
			} else if (b == 2) {
				return;
			}
			mapX = nx;
			mapY = ny;
		}
	}

	/**
	 * Tests a point of the flight: 1 when it hits a role or the terrain, 2 when an element turned
	 * the shell back, 0 when free.
	 */
	protected byte checkBlock(int x, int y) {
		if (checkRoleBlock && checkRoleBlock(x, y)) {
			return 1;
		}
		if (checkWeatherBlock) {
			for (ElementRole er : Elements.getInstance().getRoles()) {
				if (er.isBlock(x, y)) {
					blockMirror(er);
					return 2;
				}
			}
		}
		if (checkMapBlock(x, y)) {
			return 1;
		}
		return 0;
	}

	protected boolean checkMapBlock(int x, int y) {
		return map.isBlock(x, y);
	}

	/** A role stops the shell; the shooter only once the shell has been out of its body. */
	protected boolean checkRoleBlock(int cx, int cy) {
		BattleRole br = BattleRoles.getInstance().checkAttacked(cx, cy);
		if (br == role && !leftShooter) {
			return false;
		}
		if (role != null && !role.isIn(cx, cy)) {
			leftShooter = true;
		}
		return br != null;
	}

	/** An element sends the shell back the way it came. */
	protected void blockMirror(ElementRole er) {
		vx = -vx;
		vy = -vy;
		direct = vx > 0 ? (byte) 1 : (byte) 0;
	}

	/** Room for what a kind of shell does in flight besides moving (homing). */
	protected void doingElse() {
	}

	/** One tick of flight: speed, move, out-of-map check, and the tail of past points. */
	protected void doingMove() {
		doingElse();
		tails.add(0, new Point(mapX, mapY));
		if (tails.size() > 6) {
			tails.remove(tails.size() - 1);
		}
		if (intervene) {
			movePixel();
		} else {
			mapX += vx;
			mapY += vy;
		}
		accelerate();
		if (!bomb && (mapX < -200 || mapX > map.getMapWidth() + 200 || mapY > map.getMapHeight() + 50)) {
			// lost out of the map: no explosion
			destroy();
		}
	}

	protected void doingAnimiBomb() {
		animiBomb.nextFrame(true);
	}

	/** A short shake of the drawing after the explosion. */
	protected void doingViberate() {
		if (viberate > 0) {
			viberate--;
		}
	}

	protected void clearTails() {
		tails.clear();
	}

	public boolean isBomb() {
		return bomb;
	}

	public void setBomb() {
		bomb = true;
	}

	/** The explosion: sound, hurt the roles around, dig the hole, shake. */
	protected void prepareBomb() {
		SoundManager.getInstance().playEffect(R.raw.sfx_308);
		if (canTriggerAttack() && skillDamage != null) {
			skillDamage.doing();
		}
		bombHole(mapX, mapY);
		viberate = 6;
	}

	public void doing() {
		if (isOver()) {
			return;
		}
		if (!bomb) {
			BattleController.getInstance().getMap().moveCamera(this);
			doingAnimiBomb();
			doingMove();
			if (bomb) {
				clearTails();
			}
		} else {
			if (bombStep == 0) {
				prepareBomb();
				bombStep++;
			} else if (bombEffect.animiBombEffect.isLastFrame()) {
				destroy();
			} else {
				bombEffect.animiBombEffect.nextFrame(false);
			}
			doingViberate();
		}
	}

	public void draw(Graphics g) {
		if (isOver()) {
			return;
		}
		if (bomb) {
			bombEffect.draw(g);
		} else {
			drawBomb(g);
		}
	}

	/** The shell along its flight, with a fading tail of its last points. */
	protected void drawBomb(Graphics g) {
		HighGraphics.clipGame(g);
		int offX = mapX - screenX;
		int offY = mapY - screenY;
		for (int i = 0; i < tails.size(); i++) {
			Point p = tails.get(i);
			HighGraphics.fillRect(g, p.x - offX - 2, p.y - offY - 2, 4, 4, 200 - i * 30, 0xffffff);
		}
		// A homing shell points at its target; others turn with their flight and face their way.
		int angle = (int) Math.toDegrees(Math.atan2(vy, vx));
		if (autoGuide) {
			animiBomb.draw(g, screenX, screenY, false, angle, null);
		} else {
			animiBomb.draw(g, screenX, screenY, direct == 0, direct == 0 ? angle - 180 : angle, null);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		clearTails();
	}
}

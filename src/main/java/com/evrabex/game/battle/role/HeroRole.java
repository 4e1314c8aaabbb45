package com.evrabex.game.battle.role;

import android.graphics.Canvas;

import com.evrabex.data.battle.PositionData;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.monitor.selfaction.CancelSelf;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.HighGraphics;
import com.vngame.gunny.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player's own role. In its turn it counts down the time to act (SelfAction.TIMEOUT_ACTION),
 * keeps the positions it walked through and sends them to the server, and shows its aim.
 */
public class HeroRole extends PlayerRole {

	private static HeroRole instance;

	private ArrayList<PositionData> positions = new ArrayList<PositionData>();
	private int lastX = Integer.MIN_VALUE, lastY;
	private long actionStart;
	private int timeLeft;
	private boolean checkTimeout;
	private float countdownScale = 1f;
	private boolean anglenumberAmplify;

	public HeroRole(GamePlayerVo player, BattleMap map) {
		super(player, map);
		instance = this;
	}

	public static HeroRole getInstance() {
		return instance;
	}

	public static void clean() {
		instance = null;
	}

	/** Starts the turn's record of positions (with the current one when add is set). */
	public void initPositionData(boolean detail, boolean add) {
		positions.clear();
		lastX = Integer.MIN_VALUE;
		actionStart = System.currentTimeMillis();
		timeLeft = SelfAction.TIMEOUT_ACTION / 1000;
		checkTimeout = true;
		countdownScale = 1f;
		if (add) {
			addPositionData(detail, true);
		}
	}

	/** Records the current position, when it changed or force is set. */
	public void addPositionData(boolean detail, boolean force) {
		if (!force && mapX == lastX && mapY == lastY) {
			return;
		}
		PositionData pd = new PositionData();
		int half = getWidth() / 2;
		pd.leftX = mapX - half;
		pd.leftY = mapY;
		pd.x = mapX;
		pd.y = mapY;
		pd.rightX = mapX + half;
		pd.rightY = mapY;
		pd.angle = angle;
		pd.detail = detail;
		if (detail) {
			pd.revise = new ArrayList<Byte>();
			pd.revise.add(Byte.valueOf(direct));
		}
		positions.add(pd);
		lastX = mapX;
		lastY = mapY;
	}

	/** Called every tick of the own turn: records a new position when the hero moved. */
	public void updatePositionData(boolean detail) {
		addPositionData(detail, false);
	}

	public void sendPositionToServer() {
		if (!positions.isEmpty()) {
			ConnPool.getBattleHandler().reqPosition(getID(), positions);
		}
	}

	public void clearPositionData() {
		positions.clear();
	}

	/** Seconds left to act. */
	public int getTimeLeft() {
		return timeLeft;
	}

	/** Counts the time down; at 0 the turn is given up once (selfActionTimeout). */
	public void doingCountdown() {
		if (!checkTimeout) {
			return;
		}
		long used = System.currentTimeMillis() - actionStart;
		timeLeft = (int) Math.max(0, (SelfAction.TIMEOUT_ACTION - used + 999) / 1000);
		if (countdownScale > 1f) {
			countdownScale = Math.max(1f, countdownScale - 0.1f);
		}
		if (timeLeft == 0) {
			selfActionTimeout();
		}
	}

	public void setCountdownScale(float scale) {
		countdownScale = scale;
	}

	/** The seconds left, in the middle at the top, grown when they are few. */
	public void drawCountdown(Graphics g) {
		HighGraphics.clipScreen(g);
		int cx = BattleController.getInstance().getWindCX();
		Canvas c = g.getCanvas();
		c.save();
		c.scale(countdownScale, countdownScale, cx, 100);
		Numbers.draw(g, Numbers.TYPE_COUNTDOWN, timeLeft, cx, 84, Graphics.HCENTER | Graphics.TOP);
		c.restore();
	}

	/** Stops the countdown (the hero acted). */
	public void cancelCheckTimeout() {
		checkTimeout = false;
	}

	/** Gives up the turn: the countdown stops and the turn is cancelled (CancelSelf). */
	public void selfActionTimeout() {
		if (!checkTimeout) {
			return;
		}
		checkTimeout = false;
		BattleController.getInstance().showPanel = false;
		Tasks.getInstance().add(new CancelSelf());
	}

	/** Whether the hero fell out of the map. */
	public boolean checkCliff() {
		return mapY > map.getMapHeight() || (isDead() && !isVisible());
	}

	/**
	 * The hero fell out of the map in its turn: it is dead; with send the server is told where it
	 * was last and that it left the map.
	 */
	public void cliff(boolean send) {
		cancelCheckTimeout();
		setHp(0);
		setDead(true);
		setDeadOver(true);
		setVisible(false);
		if (send) {
			addPositionData(true, true);
			sendPositionToServer();
			clearPositionData();
			ConnPool.getBattleHandler().reqFlyOut();
		}
	}

	public void setAnglenumberAmplify(boolean amplify) {
		anglenumberAmplify = amplify;
	}

	/** Plays the chosen skill's image over the hero (fly, hp or power). */
	public void initSkillEffect(byte selectedIndex) {
		Image img = null;
		switch (selectedIndex) {
			case 3:
				img = EquipedSkills.imgFlyEffect;
				break;
			case 5:
				img = EquipedSkills.imgPowerEffect;
				break;
			case 6:
				img = EquipedSkills.imgHpEffect;
				break;
			default:
				break;
		}
		initSkillEffect(img);
	}

	/** Loads the icon of the skill chosen for this turn, shown over the hero until the shot. */
	public void initSelectSkill() {
		ImagesUtil.destroySelectSkill();
		int id;
		switch (EquipedSkills.getInstance().getSelectedIndex()) {
			case 1:
				id = R.drawable.battle_weapon0;
				break;
			case 3:
				id = R.drawable.battle_fly;
				break;
			case 4:
				id = R.drawable.battle_buttonwater;
				break;
			case 5:
				id = R.drawable.battle_weaponpower0;
				break;
			case 6:
				id = R.drawable.battle_weaponhp;
				break;
			default:
				return;
		}
		ImagesUtil.imgSelectSkill = ImagesUtil.createImage(id);
	}

	/** The aim over the hero in its turn: a line at the firing angle and the angle's number. */
	@Override
	public void drawUpper(Graphics g) {
		super.drawUpper(g);
		if (!isVisible() || isDead() || !(BattleController.getInstance().getMonitor() instanceof SelfAction)) {
			return;
		}
		HighGraphics.clipGame(g);
		double a = Math.toRadians(getFireAngle());
		int cy = screenY - getHeight() / 2;
		int ex = screenX + (int) (Math.cos(a) * 60);
		int ey = cy - (int) (Math.sin(a) * 60);
		g.setColor(0xffff00);
		g.drawLine(screenX, cy, ex, ey);
		if (ImagesUtil.imgSelectSkill != null && EquipedSkills.getInstance().getSelectedIndex() != 0) {
			HighGraphics.drawImage(g, ImagesUtil.imgSelectSkill, screenX + getWidth() / 2 + 4, cy - getHeight(), 0, 0,
					ImagesUtil.imgSelectSkill.getWidth() / 3, ImagesUtil.imgSelectSkill.getHeight(), Graphics.LEFT | Graphics.VCENTER);
		}
		Canvas c = g.getCanvas();
		c.save();
		float s = anglenumberAmplify ? 1.5f : 1f;
		c.scale(s, s, screenX, cy - getHeight());
		Numbers.draw(g, Numbers.TYPE_COUNTDOWN, getShotAngle(), screenX, cy - getHeight() - 10,
				Graphics.HCENTER | Graphics.TOP);
		c.restore();
	}
}

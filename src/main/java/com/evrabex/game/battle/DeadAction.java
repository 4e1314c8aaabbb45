package com.evrabex.game.battle;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.TouchRect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * What a fallen hero can still do: throw a flower (0) or an egg (1) at the role whose turn it is,
 * once per round, with the two buttons at the right. The server answers with the throw that
 * everyone sees (DeadActionTask).
 */
public class DeadAction {

	private TouchRect trFlower;
	private TouchRect trEgg;
	private Image imgFlower;
	private Image imgEgg;
	private int usedRound;

	public DeadAction() {
		trFlower = new TouchRect(730, 250, 60, 60, 1.2f);
		trEgg = new TouchRect(730, 320, 60, 60, 1.2f);
	}

	/** Starts a battle's throws; round is the round already thrown in (-1 for none). */
	public void init(int round) {
		usedRound = round;
		if (imgFlower == null) {
			imgFlower = ImagesUtil.createImage("deadaction", "flower0");
			imgEgg = ImagesUtil.createImage("deadaction", "egg0");
		}
	}

	/** The buttons show while the hero is dead and another role acts, unless used this round. */
	private boolean isEnable() {
		HeroRole hero = HeroRole.getInstance();
		BattleRole cur = BattleRoles.getInstance().getCurrentPlayer();
		return hero != null && hero.isDead() && cur != null && cur != hero && !cur.isDead()
				&& usedRound != com.evrabex.game.battle.monitor.waiting.CurrentPlayerTask.CURRENT_ROUND_COUNT;
	}

	public void paint(Graphics g) {
		if (!isEnable() || imgFlower == null) {
			return;
		}
		HighGraphics.clipScreen(g);
		HighGraphics.drawImage(g, imgFlower, trFlower.getRect().x + 30, trFlower.getRect().y + 30,
				Graphics.HCENTER | Graphics.VCENTER);
		HighGraphics.drawImage(g, imgEgg, trEgg.getRect().x + 30, trEgg.getRect().y + 30,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	public boolean pointerPressed(int x, int y) {
		if (!isEnable()) {
			return false;
		}
		return trFlower.pointerPressed(x, y) || trEgg.pointerPressed(x, y);
	}

	public boolean pointerDragged(int x, int y) {
		if (!isEnable()) {
			return false;
		}
		return trFlower.pointerDragged(x, y) || trEgg.pointerDragged(x, y);
	}

	public boolean pointerReleased(int x, int y) {
		if (!isEnable()) {
			return false;
		}
		byte action = -1;
		if (trFlower.pointerReleased(x, y)) {
			if (trFlower.isSelected()) {
				action = 0;
			}
		} else if (trEgg.pointerReleased(x, y)) {
			if (trEgg.isSelected()) {
				action = 1;
			}
		} else {
			return false;
		}
		trFlower.setSelected(false);
		trEgg.setSelected(false);
		if (action >= 0) {
			BattleRole cur = BattleRoles.getInstance().getCurrentPlayer();
			usedRound = com.evrabex.game.battle.monitor.waiting.CurrentPlayerTask.CURRENT_ROUND_COUNT;
			ConnPool.getBattleHandler().reqDeadAction(action, cur.getPlayer().mapID);
		}
		return true;
	}
}

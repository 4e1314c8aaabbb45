package com.evrabex.game.battle.monitor.gameover;

import com.evrabex.data.battle.GameOverData;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * The result of the battle on its own screen: the outcome and what the hero got (experience,
 * gold and honour, base + extra). A tap, or CLOSE ms, leaves the battle back to the room.
 */
public class GameResult extends Monitor {

	private static final int CLOSE = 8000;
	private GameOverData data;
	private long start;
	private boolean left;

	public GameResult(BattleController battle, GameOverData data) {
		super(battle);
		this.data = data;
		start = System.currentTimeMillis();
		Numbers.loadExp();
	}

	public void doing() {
		if (!left && (isOver() || System.currentTimeMillis() - start > CLOSE)) {
			leave();
		}
	}

	/** Ends the battle and goes back to the room the battle came from. */
	private void leave() {
		left = true;
		BattleRoles.getInstance().destroy();
		Tasks.getInstance().clear();
		BattleController bc = BattleController.getInstance();
		bc.clean();
		bc.destroy();
		if (BattleMap.battleType == 1) {
			GameController.getInstance().resumeFlag((byte) 2);
		} else {
			GameController.getInstance().resumeFlag((byte) 3);
		}
	}

	public void draw(Graphics g) {
		HighGraphics.clipScreen(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x102030);
		g.setFont(SimpleUtil.LARGE_FONT);
		UIUtil.drawTraceString(g, data.win ? "WIN" : "LOSE", 0, 400, 90, data.win ? 0xffdd00 : 0xc0c0c0, 0x0,
				Graphics.HCENTER | Graphics.TOP);
		g.setFont(SimpleUtil.SMALL_FONT);
		// experience (its word, then the digits), then gold (icon 1) and honour (icon 3): base +
		// extra each
		UIUtil.drawTraceString(g, Strings.getString(R.string.battle_exp), 0, 340, 220, 0xffdd00, 0x0,
				Graphics.LEFT | Graphics.VCENTER);
		Numbers.draw(g, Numbers.TYPE_EXP, data.baseExp + data.extraExp, 380, 220, Graphics.LEFT | Graphics.VCENTER);
		ImagesUtil.drawWealth(g, 340, 270, 370, 270, 1, data.baseJinbi + data.extraJinbi);
		ImagesUtil.drawWealth(g, 340, 320, 370, 320, 3, data.baseHonor + data.extraHonor);
	}

	public int getMonitorFlag() {
		return 32;
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		setOver(true);
		return true;
	}
}

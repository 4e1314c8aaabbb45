/*
 * Handles a battle timeout as a TimeoutActivity. The constructor stops sounds, roles and the power
 * attack, and closes the connection when the local player is the one who timed out. doCancel tears
 * the battle down and returns either to the welcome screen or to the room. gotoPve reads players
 * and elements from a packet and rebuilds the battle with them hidden. doingPve is then polled:
 * each call does one step or waits on downloads, returning true only after the battle has been
 * restarted.
 */
package com.evrabex.game.battle;

import com.evrabex.MainController;
import com.evrabex.adapter.Debug;
import com.evrabex.data.room.ElementVo;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.element.ElementRole;
import com.evrabex.game.battle.element.Elements;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.monitor.waiting.WaitingNewRound;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.resource.SoundManager;
import com.evrabex.welcome.WelcomeController;
import com.evrabex.window.TimeoutActivity;
import com.vngame.gunny.R;

import java.util.ArrayList;

public class BattleTimeout extends TimeoutActivity {

	/**
	 * Used only in the constructor; later code goes through BattleController.getInstance().
	 */
	private BattleController battle;
	/**
	 * When true, the connection is closed right away and doCancel returns to the welcome screen
	 * rather than the room.
	 */
	private boolean meTimeout;
	/**
	 * Progress through doingPve, from 0 to 6; each call advances it by at most one.
	 */
	private int step;

	public BattleTimeout(BattleController battle, boolean meTimeout) {
		this.battle = battle;
		this.meTimeout = meTimeout;
		// Stops these two sound effects before the rest of the battle audio.
		SoundManager.getInstance().stopEffect(R.raw.sfx_103);
		SoundManager.getInstance().stopEffect(R.raw.sfx_304);
		// 停止所有角色
		BattleRoles.getInstance().stop();
		// 停止音效
		battle.stopSound();
		if (battle.getPowerAttack() != null) {
			battle.getPowerAttack().stop();
		}
		// 如果是自己超时，断开网络
		if (meTimeout) {
			ConnPool.close();
		}
		Debug.d("GameTimeout.....");
	}

	@Override
	protected void doCancel() {
		Debug.w("GameOver.game timeout and resume room");
		// 清除角色
		BattleRoles.getInstance().destroy();
		Tasks.getInstance().clear();
		// 清除上一次副本数据
		BattleController.getInstance().clean();
		BattleController.getInstance().destroy();
		destroy();
		// 如果是自己超时,返回开始
		if (meTimeout) {
			GameController.getInstance().destroy();
			MainController.getInstance().resume(WelcomeController.getInstance());
		} else {
			// 返回房间
			if (BattleMap.battleType == 1) {
				GameController.getInstance().resumeFlag((byte) 2);
			} else {
				GameController.getInstance().resumeFlag((byte) 3);
			}
		}
	}

	@Override
	protected void gotoCitySquare() {
		// 清除上一次副本数据
		BattleController.getInstance().clean();
		BattleController.getInstance().destroy();
		destroy();
		// Unlike doCancel, this ignores meTimeout and always calls initFlag(0).
		GameController.getInstance().initFlag((byte) 0);
	}

	@Override
	protected boolean doingPve() {
		// Returns false after each step and while waiting, so the caller must keep calling until
		// step reaches 6. A waiting step returns early without advancing if any resource is still
		// downloading.
		if (step == 0) {
			// 等待动作资源加载完成
			for (BattleRole role : BattleRoles.getInstance().getRoles()) {
				if (!role.getRoleAnimi().isDownloaded()) {
					return false;
				}
			}
			step++;
		} else if (step == 1) {
			// 初始化动作
			for (BattleRole role : BattleRoles.getInstance().getRoles()) {
				// Starts the attack resource downloads that step 2 waits for.
				role.getRoleAnimi().init();
				role.initDownload();
			}
			BattleRoles.getInstance().setInit(true);
			step++;
		} else if (step == 2) {
			// 等待攻击资源下载完成
			for (BattleRole role : BattleRoles.getInstance().getRoles()) {
				if (!role.isDownloaded()) {
					return false;
				}
			}
			step++;
		} else if (step == 3) {
			// 等待元素动画资源下载完成
			for (ElementRole er : Elements.getInstance().getRoles()) {
				if (!er.isDownloaded()) {
					return false;
				}
			}
			step++;
		} else if (step == 4) {
			// 初始化元素动画
			for (ElementRole er : Elements.getInstance().getRoles()) {
				er.init();
			}
			step++;
		} else if (step == 5) {
			BattleController bc = BattleController.getInstance();
			// Points the power attack back at the hero, resets skills and effects, waits for a new
			// round, and shows the roles and elements that gotoPve hid.
			bc.getPowerAttack().setRole(HeroRole.getInstance());
			BattleSkills.getInstance().clear();
			bc.setMonitor(new WaitingNewRound(bc));
			bc.getPowerAttack().init();
			Effects.getInstance().destroySpecialEffects();
			// 清除顶层特效
			Effects.getInstance().destroyTopEffects();
			bc.showPanel = false;
			bc.hideRolesAndElements = false;
			bc.startSound();
			step++;
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void retryConnect() {
		// Pending tasks are cleared before the base class retries the connection.
		Tasks.getInstance().clear();
		super.retryConnect();
	}

	@Override
	protected void gotoPve(Packet p) {
		// 清除所有角色的信息
		BattleRoles.getInstance().destroy();
		Elements.getInstance().clear();
		ArrayList<GamePlayerVo> playerVos = new ArrayList<GamePlayerVo>();
		// The packet holds a player count byte and that many players, then an element count byte
		// and that many elements, read in this order. Counts are signed bytes, so a value above
		// 127 reads as negative and its loop is skipped.
		byte size = p.decodeByte();
		for (int i = 0; i < size; i++) {
			playerVos.add(new GamePlayerVo(p));
		}
		BattleRoles.getInstance().initRoles(playerVos, BattleController.getInstance().getMap());
		// 初始化宠物动画
		for (BattleRole role : BattleRoles.getInstance().getRoles()) {
			if (role.getPetAnimi() != null) {
				role.getPetAnimi().init();
			}
		}

		byte eleSize = p.decodeByte();
		for (int i = 0; i < eleSize; i++) {
			ElementRole e = ElementRole.create(new ElementVo(p));
			Elements.getInstance().add(e);
		}
		// Roles and elements stay hidden until step 5 of doingPve shows them again.
		BattleController.getInstance().hideRolesAndElements = true;
	}

}

package com.evrabex.battle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.battle.GameOverData;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.damagecalc.DamageCalc;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.monitor.gameover.GameOver;
import com.evrabex.game.battle.monitor.play.PlayAnimation;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.monitor.waiting.CurrentPlayerTask;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.BombSkill;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.net.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * The rules a battle rests on, in an arena battle started from the room (the hero alone against
 * the server's trainer on the map arena1): the terrain, a shell's flight, the own turn given up,
 * a round of no player, the damage and the game over.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleRulesTest {

	private Player p;

	private void until(Class<?> monitor, int max) {
		for (int i = 0; i < max && !monitor.isInstance(BattleController.getInstance().getMonitor()); i++) {
			p.frames(1);
		}
		assertTrue(monitor.getSimpleName(), monitor.isInstance(BattleController.getInstance().getMonitor()));
	}

	/** Flies a shell of the hero at angle and force with the wind until it explodes; its point. */
	private static int[] shoot(int angle, int force, int wind) {
		BattleController.windFactor = (byte) wind;
		BombSkill b = new BombSkill(HeroRole.getInstance(), (byte) 0, (byte) 0, 0, angle, (byte) force, angle);
		for (int i = 0; i < 400 && !b.isBomb() && !b.isOver(); i++) {
			b.doing();
		}
		assertTrue(b.isBomb());
		return new int[] { b.getMapX(), b.getMapY() };
	}

	/**
	 * One method: the game's loop lives on the main looper, which the runner clears after each
	 * test method.
	 */
	@Test
	public void theRulesABattleRestsOn() throws Exception {
		p = Player.start();
		p.enterGame();
		p.tap(760, 200);
		p.waitFor("ArenaView", 200);
		p.tap(700, 334);
		BattleController bc = p.waitFor(BattleController.class, 1200);
		fallingRolesLandOnTheTerrainAndShellsDigIntoIt(bc.getMap());
		shellsFlyByAngleForceAndWind();
		theOwnTurnGivenUpPassesToTheNextRound(bc);
		aRoundOfNoPlayerIsNoOnesTurn(bc);
		whenHitsKillTheGameOverWaitsForTheShotToEnd(bc);
	}

	private void fallingRolesLandOnTheTerrainAndShellsDigIntoIt(BattleMap map) {
		HeroRole hero = HeroRole.getInstance();
		BattleRole trainer = BattleRoles.getInstance().get(90001);
		// both start in the air (y 200) and fall: the hero onto the ground, the trainer onto the
		// ledge over the middle, not the ground below it
		p.frames(60);
		assertEquals(150, hero.getMapX());
		assertTrue(map.isBlock(150, hero.getMapY() + 1));
		assertFalse(map.isBlock(150, hero.getMapY()));
		assertEquals(650, trainer.getMapX());
		assertEquals(259, trainer.getMapY());
		// a hole dug under the hero: the ground is gone and the hero falls to its bottom
		int y = hero.getMapY();
		map.bombHole(150, y + 10, 20);
		assertFalse(map.isBlock(150, y + 10));
		assertFalse(map.isBlock(165, y + 10));
		assertTrue(map.isBlock(175, y + 10));
		p.frames(40);
		assertEquals(y + 30, hero.getMapY());
		assertTrue(map.isBlock(150, hero.getMapY() + 1));
	}

	private void shellsFlyByAngleForceAndWind() {
		HeroRole hero = HeroRole.getInstance();
		int[] mid = shoot(45, 50, 0);
		assertTrue(mid[0] > hero.getMapX());
		assertTrue(shoot(45, 70, 0)[0] > mid[0]);
		assertTrue(shoot(45, 50, 10)[0] > mid[0]);
		assertTrue(shoot(45, 50, -10)[0] < mid[0]);
		assertTrue(shoot(135, 30, 0)[0] < hero.getMapX());
		// a slow steep shell leaves the shooter's body without exploding in it; one shot straight
		// up comes back down onto the shooter
		int[] steep = shoot(55, 40, 0);
		assertFalse(hero.isIn(steep[0], steep[1]));
		int[] up = shoot(90, 40, 0);
		assertTrue(hero.isIn(up[0], up[1]));
	}

	private void theOwnTurnGivenUpPassesToTheNextRound(BattleController bc) {
		until(SelfAction.class, 3000);
		assertTrue(bc.showPanel);
		short round = CurrentPlayerTask.CURRENT_ROUND_COUNT;
		// the skip button gives the turn up as the countdown's end does; the trainer's turn
		// passes at once, and the hero's next one comes with the next round's wind
		p.tap(380, 64);
		assertFalse(bc.showPanel);
		assertFalse(bc.getPowerAttack().pointerPressed(738, 418));
		p.frames(3);
		until(SelfAction.class, 600);
		assertEquals(round + 1, CurrentPlayerTask.CURRENT_ROUND_COUNT);
		assertEquals((round + 1) * 7 % 21 - 10, BattleController.windFactor);
		assertTrue(bc.showPanel);
	}

	private void aRoundOfNoPlayerIsNoOnesTurn(BattleController bc) {
		assertTrue(new CurrentPlayerTask(-1, CurrentPlayerTask.CURRENT_ROUND_COUNT, null).doTask());
		assertFalse(bc.showPanel);
	}

	private void whenHitsKillTheGameOverWaitsForTheShotToEnd(BattleController bc) {
		HeroRole hero = HeroRole.getInstance();
		BattleRole trainer = BattleRoles.getInstance().get(90001);
		BombSkill shell = new BombSkill(hero, (byte) 0, (byte) 0, 0, 45, (byte) 50, 45);
		DamageCalc.takeHits();
		// attack 100 against defence 100: 100 on the body's centre, half of it 60 px away
		int cy = trainer.getMapY() - trainer.getHeight() / 2;
		new DamageCalc(hero, shell, trainer.getMapX(), cy, 1f).attack(trainer);
		new DamageCalc(hero, shell, trainer.getMapX() + 60, cy, 1f).attack(trainer);
		ArrayList<int[]> hits = DamageCalc.takeHits();
		assertEquals(2, hits.size());
		assertArrayEquals(new int[] { 90001, 100 }, hits.get(0));
		assertArrayEquals(new int[] { 90001, 50 }, hits.get(1));

		// the server's hp and game over, queued while a shot still plays (monitor flag 8)
		Packet over = new Packet(5 << 8 | 20);
		over.enter(true);
		for (int i = 0; i < 6; i++) {
			over.enter((short) 10);
		}
		for (int i = 0; i < 6; i++) {
			over.enter(false);
		}
		over.enter((byte) 0);
		over.enter(false);
		Tasks tasks = Tasks.getInstance();
		tasks.add(new DamageCalc.HpTask(90001, 0));
		tasks.add(new GameOver.GameOverTask(new GameOverData(over)));
		PlayAnimation shot = new PlayAnimation(bc, null);
		bc.setMonitor(shot);
		// the hp waits for the damage numbers to go
		tasks.doing(shot);
		assertFalse(trainer.isDead());
		for (int i = 0; i < 200 && BattleRoles.getInstance().hasEffect(); i++) {
			BattleRoles.getInstance().doing();
		}
		tasks.doing(shot);
		assertTrue(trainer.isDead());
		assertTrue(BattleRoles.getInstance().gameOver());
		// the game over does not break into the shot: only once it is over does it end the battle
		assertSame(shot, bc.getMonitor());
		shot.doing();
		bc.doing();
		assertTrue(bc.getMonitor() instanceof GameOver);
	}
}

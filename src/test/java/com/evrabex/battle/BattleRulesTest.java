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

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * The rules a battle rests on, in an arena battle started from the room (the hero alone against
 * the server's trainer on the map arena1): the terrain, a shell's flight, the own turn given up,
 * the damage and the game over (run in this order, on the one battle of the class).
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleRulesTest {

	private static Player p;

	/** Enters the town, the arena room and starts the battle, once for the class. */
	private static BattleController battle() throws Exception {
		if (p == null) {
			p = Player.start();
			p.enterGame();
			p.tap(760, 200);
			p.waitFor("ArenaView", 200);
			p.tap(700, 334);
			p.waitFor("BattleController", 1200);
		}
		return BattleController.getInstance();
	}

	private static void until(Class<?> monitor, int max) {
		for (int i = 0; i < max && !monitor.isInstance(BattleController.getInstance().getMonitor()); i++) {
			p.frames(1);
		}
		assertTrue(monitor.getSimpleName(), monitor.isInstance(BattleController.getInstance().getMonitor()));
	}

	static Object bt(BattleController bc) throws Exception { java.lang.reflect.Field f = BattleController.class.getDeclaredField("battleTimeout"); f.setAccessible(true); return f.get(bc); }
	static Object gcChild() throws Exception { java.lang.reflect.Field f = com.evrabex.window.Activity.class.getDeclaredField("child"); f.setAccessible(true); Object gc = com.evrabex.game.GameController.getInstance(); return gc + "->" + f.get(gc) + " main->" + f.get(com.evrabex.MainController.getInstance()); }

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

	@Test
	public void fallingRolesLandOnTheTerrainAndShellsDigIntoIt() throws Exception {
		BattleMap map = battle().getMap();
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

	@Test
	public void shellsFlyByAngleForceAndWind() throws Exception {
		battle();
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

	@Test
	public void theOwnTurnGivenUpPassesToTheNextRound() throws Exception {
		BattleController bc = battle();
		p.shot("rules-turn");
		for (int i = 0; i < 3; i++) {
			p.frames(100);
			StringBuilder sb = new StringBuilder();
			for (BattleRole r : BattleRoles.getInstance().getRoles()) sb.append(r.getName() + ":" + r.getCommand().getClass().getSimpleName() + "/" + r.getCommand().canBreak() + "/" + r.getRoleEffects().size() + "/" + r.getMapY() + " ");
			java.lang.reflect.Field cd = Tasks.class.getDeclaredField("canDo"); cd.setAccessible(true);
			java.lang.reflect.Field st = bc.getMonitor().getClass().getDeclaredField("started"); st.setAccessible(true);
			java.lang.reflect.Field sa = bc.getMonitor().getClass().getDeclaredField("start"); sa.setAccessible(true);
			java.lang.reflect.Field fl = BattleController.class.getDeclaredField("flag"); fl.setAccessible(true);
			System.out.println("DBG canDo=" + cd.get(Tasks.getInstance()) + " started=" + st.get(bc.getMonitor()) + " start=" + sa.get(bc.getMonitor()) + " flag=" + fl.get(bc) + " bt=" + bt(bc) + " gcChild=" + gcChild()  + " top=" + p.screen() + " now=" + System.currentTimeMillis());
			System.out.println("DBG " + bc.getMonitor() + " " + Tasks.getInstance().getFirstTask() + " init=" + BattleRoles.getInstance().isInit() + " " + sb);
		}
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

	@Test
	public void whenHitsKillTheGameOverWaitsForTheShotToEnd() throws Exception {
		BattleController bc = battle();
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

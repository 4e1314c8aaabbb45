package com.evrabex.battle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.battle.GameOverData;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.damagecalc.DamageCalc;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.monitor.gameover.GameOver;
import com.evrabex.game.battle.monitor.play.PlayAnimation;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.BombSkill;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Method;
import java.util.ArrayList;

import stubserver.GameServer;

/**
 * The rules a battle rests on, on a battle loaded as a room's start loads it (the hero alone
 * against the server's trainer on the map arena1): the terrain, a shell's flight, its damage.
 */
@RunWith(GameRunner.class)
public class BattleRulesTest {

	private static BattleController battle;

	/** Loads the battle of a match as the room's start sends it, once for the class. */
	private static BattleController battle() throws Exception {
		if (battle == null) {
			Player player = Player.start();
			player.waitFor("PerformanceTip", 60);
			GameServer.Role hero = new GameServer.Role();
			hero.id = 7;
			hero.name = "Hero";
			HeroData.getInstance().id = hero.id;
			Packet p = new Packet(3 << 8 | 8);
			p.enter((short) 1);
			p.enter("arena1");
			p.enter("Arena");
			p.enter(false);
			p.enter(true);
			p.enter((byte) 0);
			p.enter((byte) 1);
			p.enter((byte) 2);
			Method w = Class.forName("stubserver.RoomModule").getDeclaredMethod("writeGamePlayer", Packet.class,
					GameServer.Role.class, byte.class, short.class, short.class);
			w.setAccessible(true);
			w.invoke(null, p, hero, (byte) 1, (short) 150, (short) 200);
			Method o = Class.forName("stubserver.BattleModule").getDeclaredMethod("writeOpponent", Packet.class);
			o.setAccessible(true);
			o.invoke(null, p);
			p.enter((byte) 0);
			ConnPool.getRoomHandler().parse(p);
			BattleController b = new BattleController((byte) 1, false);
			int step = 0;
			// loading stages that wait on a download go on as the loop runs
			for (int i = 0; i < 500 && step < BattleController.STEP_MAX; i++) {
				step = b.init(step);
				player.frames(1);
			}
			assertEquals(BattleController.STEP_MAX, step);
			battle = b;
		}
		return battle;
	}

	/** Flies a shell of the hero at angle and force with the wind until it explodes; its point. */
	private static int[] shoot(int angle, int force, int wind) throws Exception {
		BattleController.windFactor = (byte) wind;
		BombSkill b = new BombSkill(HeroRole.getInstance(), (byte) 0, (byte) 0, 0, angle, (byte) force, angle);
		for (int i = 0; i < 400 && !b.isBomb() && !b.isOver(); i++) {
			b.doing();
		}
		return new int[] { b.getMapX(), b.getMapY(), b.isBomb() ? 1 : 0 };
	}

	@Test
	public void rolesStandOnTheTerrainAndShellsDigIntoIt() throws Exception {
		BattleMap map = battle().getMap();
		HeroRole hero = HeroRole.getInstance();
		// both start in the air (at y 200) and fall: the hero onto the ground, the trainer onto
		// the ledge over the middle, not the ground below it
		for (int i = 0; i < 60; i++) {
			BattleRoles.getInstance().doing();
		}
		assertEquals(150, hero.getMapX());
		assertTrue(map.isBlock(hero.getMapX(), hero.getMapY() + 1));
		assertFalse(map.isBlock(hero.getMapX(), hero.getMapY()));
		BattleRole trainer = BattleRoles.getInstance().get(90001);
		assertEquals(650, trainer.getMapX());
		assertEquals(259, trainer.getMapY());
		// a hole dug under the hero: the ground is gone and the hero falls to its bottom
		int y = hero.getMapY();
		map.bombHole(150, y + 10, 20);
		assertFalse(map.isBlock(150, y + 10));
		assertFalse(map.isBlock(165, y + 10));
		assertTrue(map.isBlock(175, y + 10));
		for (int i = 0; i < 40; i++) {
			BattleRoles.getInstance().doing();
		}
		assertEquals(y + 30, hero.getMapY());
		assertTrue(map.isBlock(150, hero.getMapY() + 1));
	}

	@Test
	public void aShellFliesByAngleForceAndWind() throws Exception {
		battle();
		int[] mid = shoot(45, 50, 0);
		assertEquals(1, mid[2]);
		assertTrue(mid[0] > 150);
		int[] harder = shoot(45, 70, 0);
		assertTrue(harder[0] > mid[0]);
		int[] tailWind = shoot(45, 50, 10);
		assertTrue(tailWind[0] > mid[0]);
		int[] headWind = shoot(45, 50, -10);
		assertTrue(headWind[0] < mid[0]);
		// straight up it comes down near the shooter, left at 135 degrees it goes left
		int[] up = shoot(90, 40, 0);
		assertTrue(Math.abs(up[0] - 150) < 10);
		assertTrue(shoot(135, 50, 0)[0] < 150);
	}

	@Test
	public void damageKillsOnlyOnceTheHitsAreShownAndTheGameOverWaitsForTheShot() throws Exception {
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

		// the server's hp and game over, queued while the shot still plays (monitor flag 8)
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
		tasks.setCanDo(true);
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

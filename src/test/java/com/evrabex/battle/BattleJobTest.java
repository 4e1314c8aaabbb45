package com.evrabex.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.evrabex.GameRunner;
import com.evrabex.MainCanvas;
import com.evrabex.Player;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.monitor.gameover.GameOver;
import com.evrabex.game.battle.monitor.gameover.GameResult;
import com.evrabex.game.battle.monitor.play.PlayAnimation;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.net.ConnPool;
import com.vngame.gunny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import javax.microedition.lcdui.Image;

/**
 * Job 27: a battle from the arena room's start to the game over, as a player plays it (see
 * play/battle.txt): the hero alone meets the server's trainer on the map arena1 and fells it with
 * two shots from the fire button, then is back in the room the battle was started from.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleJobTest {

	private Player p;

	/** Runs frames until the battle's monitor is of the type, at most max frames. */
	private void until(Class<?> monitor, int max) {
		for (int i = 0; i < max && !monitor.isInstance(BattleController.getInstance().getMonitor()); i++) {
			p.frames(1);
		}
		assertTrue(monitor.getSimpleName(), monitor.isInstance(BattleController.getInstance().getMonitor()));
	}

	private void hold(int x, int y, int frames) {
		p.touch(MotionEvent.ACTION_DOWN, x, y);
		p.frames(frames);
		p.touch(MotionEvent.ACTION_UP, x, y);
		p.frames(1);
	}

	/** Holds the fire button for the frames (2 of power each), then lets go. */
	private void fire(int frames) {
		p.touch(MotionEvent.ACTION_DOWN, 738, 418);
		p.frames(frames);
		assertEquals(frames * 2, BattleController.getInstance().getPowerAttack().getForce());
		p.touch(MotionEvent.ACTION_UP, 738, 418);
		p.frames(1);
		assertTrue(BattleController.getInstance().getMonitor() instanceof PlayAnimation);
	}

	@Test
	public void theHeroFellsTheTrainerAndGoesBackToTheRoom() throws Exception {
		p = Player.start();
		p.enterGame();
		p.tap(760, 200);
		p.waitFor("ArenaView", 200);
		short roomId = ConnPool.getRoomHandler().joinRoom.id;
		p.tap(700, 334);
		BattleController battle = p.waitFor(BattleController.class, 1200);
		until(SelfAction.class, 3000);
		HeroRole hero = HeroRole.getInstance();
		BattleRole trainer = BattleRoles.getInstance().get(90001);
		assertTrue(battle.showPanel);
		// the pad's upper side raises the aim a degree a frame, its lower side lowers it
		hold(108, 365, 5);
		assertEquals(50, hero.getShotAngle());
		hold(108, 445, 5);
		assertEquals(45, hero.getShotAngle());
		// the first round's wind is 3 to the left: 84 of power lands on the trainer
		assertEquals(-3, BattleController.windFactor);
		fire(42);
		until(SelfAction.class, 600);
		assertTrue(trainer.getHp() < 600 && trainer.getHp() > 0);
		// the wind turns 4 to the right: 76 of power
		assertEquals(4, BattleController.windFactor);
		fire(38);
		until(GameOver.class, 600);
		assertTrue(trainer.isDead());
		p.tap(400, 240);
		until(GameResult.class, 5);
		// the gold and honour icons are the heads (34 x 19) of their rows (1 and 3) of the wealth
		// strip, from (340, 270) and (340, 320), vertically centred
		p.frames(1);
		Bitmap screen = MainCanvas.getInstance().getBuffer();
		Bitmap wealth = Image.createImage(R.drawable.wealth_icos).getBitmap();
		for (int d = 3; d < 16; d += 6) {
			assertEquals(Integer.toHexString(wealth.getPixel(d, 19 + d)), Integer.toHexString(screen.getPixel(340 + d, 261 + d)));
			assertEquals(Integer.toHexString(wealth.getPixel(d, 57 + d)), Integer.toHexString(screen.getPixel(340 + d, 311 + d)));
		}
		p.tap(400, 240);
		p.waitFor("ArenaView", 200);
		assertEquals(roomId, ConnPool.getRoomHandler().joinRoom.id);
	}
}

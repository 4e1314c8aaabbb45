package com.evrabex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.tool.ResSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 1: the splash counts up and picks a performance level, the first start shows PerformanceTip and the quality choice
 * and goes on through the resource copy and the version check to the main menu; a second start
 * finds the level saved and skips the tip.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void theSplashHandsOnAndASecondStartSkipsTheTip() throws Exception {
		Player p = Player.start();
		assertEquals("Splash", p.screen().getClass().getSimpleName());
		p.waitFor("PerformanceTip", 60);
		byte level = ResSetting.getInstance().getPerformance();
		assertTrue("level " + level, level >= 1 && level <= 3);
		p.tap(400, 281);
		// the quality choice: the right box keeps level 2, confirmed below
		p.waitFor("Performance", 200);
		p.tap(600, 200);
		p.tap(400, 400);
		p.waitFor("MainMenu", 200);
		level = ResSetting.getInstance().getPerformance();
		assertEquals(2, level);

		p.launcher.pause().stop().destroy();
		ResSetting.getInstance().setPerformance((byte) 0);
		Player again = Player.start();
		assertEquals("Splash", again.screen().getClass().getSimpleName());
		for (int i = 0; i < 60 && again.screen() instanceof Splash; i++) {
			again.frames(1);
		}
		// the saved level was read back: no tip, straight on to the resource copy or version check
		assertTrue(again.screen().getClass().getSimpleName(), again.screen() instanceof ResActivity);
		assertNotEquals("PerformanceTip", again.screen().getClass().getSimpleName());
		assertEquals(level, ResSetting.getInstance().getPerformance());
		again.waitFor("MainMenu", 200);
	}
}

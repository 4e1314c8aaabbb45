package com.evrabex.welcome;

import com.evrabex.GameRunner;
import com.evrabex.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Plays from the start into the town square. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnterGameTest {

	@Test
	public void entersTheTown() throws Exception {
		Player p = Player.start();
		try {
			p.enterGame();
		} finally {
			p.shot("enter-end");
			System.out.println("SCREEN " + p.screen());
		}
	}
}

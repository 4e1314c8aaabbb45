package com.evrabex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.tool.ResSetting;
import com.vngame.gunny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 7: the settings from the square's menu: music off and picture quality Normal (2), saved once
 * the server took the account switches; then leaving the square for the welcome screens, where
 * another account can log in.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	@Test
	public void settingsAreSavedAfterTheServerTookThemAndTheSquareLeadsBackToLogin() throws Exception {
		Player player = Player.start();
		player.enterGame();
		assertTrue(SoundManager.getInstance().soundEnable());
		player.tap(761, 453);
		Square.open(player, "Setting");
		player.tap(330, 200); // music: off
		player.tap(340, 140); // picture quality: Normal, the second choice
		player.tap(380, 365); // OK
		Square.untilMessage(player, 60, Strings.getString(R.string.square_tip30));
		assertFalse(SoundManager.getInstance().soundEnable());
		assertEquals(2, ResSetting.getInstance().getPerformance());

		Square.back(player);
		player.waitFor("CitySquareView", 10);
		Square.back(player);
		player.waitFor("TipActivity", 10);
		player.tap(320, 300);
		player.waitFor("MainMenu", 100);
	}
}

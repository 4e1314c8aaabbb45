package com.evrabex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.resource.Strings;
import com.evrabex.tool.ResSetting;
import com.evrabex.welcome.ResActivity;
import com.evrabex.welcome.Splash;
import com.vngame.gunny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The picture quality chosen in the settings with OK is read back by the next start's splash. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingRestartTest {

	@Test
	public void pictureQualityHoldsAfterARestart() throws Exception {
		Player player = Player.start();
		player.enterGame();
		player.tap(761, 453);
		Square.open(player, "Setting");
		player.tap(250, 140); // picture quality: 1
		player.tap(380, 365); // OK
		Square.untilMessage(player, 60, Strings.getString(R.string.square_tip30));
		assertEquals(1, ResSetting.getInstance().getPerformance());

		player.launcher.pause().stop().destroy();
		// another level in memory: only the saved one can bring 1 back
		ResSetting.getInstance().setPerformance((byte) 3);
		Player again = Player.start();
		for (int i = 0; i < 60 && again.screen() instanceof Splash; i++) {
			again.frames(1);
		}
		assertTrue(again.screen().getClass().getSimpleName(), again.screen() instanceof ResActivity);
		assertEquals(1, ResSetting.getInstance().getPerformance());
	}
}

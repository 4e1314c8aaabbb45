package com.evrabex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.role.HeroData;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The square's refusals: a swipe over a building opens nothing, settings closed without OK are
 * not applied, an empty search is not sent, and a good the hero cannot pay is refused by the
 * server with the hero's honour unchanged.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareRulesTest {

	@Test
	public void swipesUnsavedSettingsEmptySearchesAndUnpaidGoodsChangeNothing() throws Exception {
		Player player = Player.start();
		player.enterGame();
		// released 30 px from where it was pressed, a touch on the store is a swipe
		player.drag(440, 150, 470, 150);
		player.frames(5);
		assertEquals("CitySquareView", player.screen().getClass().getSimpleName());

		player.tap(761, 453);
		Square.open(player, "Setting");
		player.tap(330, 200); // music: off, then the close button instead of OK
		player.tap(680, 70);
		player.waitFor("CitySquareView", 10);
		assertTrue(SoundManager.getInstance().soundEnable());

		player.tap(687, 453);
		Square.open(player, "CInfoView");
		player.frames(10);
		player.tap(380, 420);
		Square.until(player, 20, () -> player.edits().size() == 1);
		player.tap(400, 325);
		Square.untilMessage(player, 10, Strings.getString(R.string.login_create_tip));
		assertEquals(1, player.edits().size());
		Square.back(player);
		Square.back(player);

		player.tap(243, 453);
		Square.open(player, "RoleBags");
		player.tap(511, 42);
		Square.open(player, "AthleticsShop");
		player.frames(10);
		player.tap(315, 135);
		player.waitFor("TipActivity", 10);
		player.tap(400, 305);
		Square.untilMessage(player, 60, "Not enough honour points");
		assertEquals(0, HeroData.getInstance().honor);
	}
}

package com.evrabex.square;

import static org.junit.Assert.assertEquals;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.role.HeroData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 10: the athletics shop, opened from the bag: gold donated for honour points, then a good
 * bought with them.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AthleticsShopTest {

	@Test
	public void donatedGoldBuysHonourAndHonourBuysAGood() throws Exception {
		Player player = Player.start();
		player.enterGame();
		player.tap(243, 453);
		Square.open(player, "RoleBags");
		player.tap(511, 42);
		Square.open(player, "AthleticsShop");
		assertEquals(0, HeroData.getInstance().honor);

		// donate: the amount raised to 5 with the plus button, each gold giving 10 honour points
		player.tap(136, 330);
		player.waitFor("TipActivity", 10);
		for (int i = 0; i < 4; i++) {
			player.tap(515, 222);
		}
		player.tap(400, 308);
		Square.untilMessage(player, 60, "Donated 5 gold for 50 honour points");
		Square.until(player, 60, () -> HeroData.getInstance().honor == 50);

		// the first good costs 50: its box's button buys it
		Square.open(player, "AthleticsShop");
		player.tap(315, 135);
		player.waitFor("TipActivity", 10);
		player.tap(400, 305);
		Square.untilMessage(player, 60, "Bought Honour medal");
		Square.until(player, 60, () -> HeroData.getInstance().honor == 0);
	}
}

package com.evrabex.player;

import static org.junit.Assert.assertEquals;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.game.user.item.RoleBags;
import com.evrabex.game.user.popbox.PayBox;
import com.evrabex.net.ConnPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 21: the pay box of a renewal: the iron cannon's box, Renew asks the server for the prices,
 * the pay box lists them (10, 30, 200 coins), Buy and the confirmation renew the item and close it.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayBoxTest {

	@Test
	public void renewsAnItemThroughThePayBox() throws Exception {
		Player player = User.open(User.BAG);
		RoleBags bags = player.waitFor(RoleBags.class, 20);
		User.tapSlot(player, User.slotOf("Iron cannon"));
		player.tap(328, 356);
		User.until(player, 100, () -> field(bags) != null);
		PayBox box = field(bags);
		assertEquals(3, box.getIv().prices.length);
		assertEquals(30, box.getIv().prices[1][1]);

		player.tap(400, 378);
		player.frames(10);
		player.tap(320, 281);
		User.until(player, 100, () -> field(bags) == null);
		player.frames(20);
		assertEquals(RoleBags.class, player.screen().getClass());
		assertEquals(0, ConnPool.getItemHandler().buyItemOption);
	}

	private static PayBox field(RoleBags bags) {
		try {
			return (PayBox) Player.field(RoleBags.class, "payBox", bags);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}

package com.evrabex.player;

import static org.junit.Assert.assertEquals;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.game.user.store.StoreView;
import com.evrabex.net.ConnPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The store from the square's menu: the first good of the first menu bought lands in the bag. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreBuyTest {

	@Test
	public void aGoodBoughtArrivesInTheBag() throws Exception {
		Player player = User.open(169);
		player.waitFor(StoreView.class, 20);
		User.until(player, 100, () -> ConnPool.getItemHandler().storeItems.size() > 0);
		player.frames(5);
		String name = ConnPool.getItemHandler().storeItems.get(0).getItemBase().getName();
		assertEquals(-1, User.slotOf(name));

		player.tap(270, 145); // the first good: the buy box
		player.waitFor("TipActivity", 20);
		player.tap(335, 320); // buy one
		User.until(player, 100, () -> User.slotOf(name) >= 0);
		assertEquals(0, ConnPool.getItemHandler().buyItemOption);
		player.waitFor(StoreView.class, 20);
	}
}

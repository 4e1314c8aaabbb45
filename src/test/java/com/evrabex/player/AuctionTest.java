package com.evrabex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.auction.AuctionItemList;
import com.evrabex.game.user.auction.AuctionView;
import com.evrabex.game.user.auction.control.AuctionControl;
import com.evrabex.game.user.auction.control.BuyControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 18: the auction house: the listings of the first kind, a kind chosen from the menu, a bid
 * of the offered minimum (10 % above the price) and a buyout that puts the item into the bag.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuctionTest {

	@Test
	public void browsesBidsAndBuysOut() throws Exception {
		Player player = User.open(User.AUCTION);
		AuctionView view = player.waitFor(AuctionView.class, 20);
		AuctionControl control = (AuctionControl) VipTest.field(AuctionView.class, "currentControl", view);
		assertTrue(control instanceof BuyControl);
		AuctionItemList list = (AuctionItemList) VipTest.field(AuctionControl.class, "itemList", control);
		User.until(player, 100, () -> list.list.size() == 2);

		// a sub-kind from the menu (Weapons) asks for its listings
		player.tap(100, 227);
		player.frames(20);
		assertEquals(2, list.list.size());

		// the silver cannon (100 / 300): Bid, the box offers 110, OK
		player.tap(300, 132);
		player.frames(10);
		player.tap(340, 356);
		player.frames(10);
		player.tap(400, 307);
		User.until(player, 100, () -> list.list.size() == 2 && list.list.get(0).aucPrice == 110);

		// Buyout, confirmed: the auction leaves the list and the cannon comes into the bag
		player.tap(300, 132);
		player.frames(10);
		player.tap(460, 356);
		player.frames(10);
		player.shot("auction-buyout-query");
		player.tap(320, 281);
		User.until(player, 100, () -> list.list.size() == 1);
		User.until(player, 100, () -> User.slotOf("Silver cannon") >= 0);
	}
}

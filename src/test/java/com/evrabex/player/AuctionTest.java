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
 * Job 18: the auction house: the listings of the first kind, a kind chosen from the menu, the
 * listings searched again sorted by price, a bid of the offered minimum (10 % above the price), a
 * buyout that puts the item into the bag, and a bag item put up for auction.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuctionTest {

	@Test
	public void browsesBidsBuysOutAndSells() throws Exception {
		Player player = User.open(User.AUCTION);
		AuctionView view = player.waitFor(AuctionView.class, 20);
		AuctionControl control = (AuctionControl) Player.field(AuctionView.class, "currentControl", view);
		assertTrue(control instanceof BuyControl);
		AuctionItemList list = (AuctionItemList) Player.field(AuctionControl.class, "itemList", control);
		User.until(player, 100, () -> list.list.size() == 2);

		// a sub-kind from the menu (Weapons, the button under Equipment) asks for its listings, and
		// the button tapped is the one lit as chosen
		player.tap(100, 136);
		player.frames(20);
		assertEquals(2, list.list.size());
		assertEquals(1, control.sv.itemType);
		assertTrue("the tapped button is lit", Player.pixels(0xFF2F7FB8, 24, 122, 164, 28) > 164 * 20);

		// the price column searches again, sorted: ascending first, then descending
		player.tap(645, 107);
		User.until(player, 100, () -> first(list).equals("Strength stone"));
		player.tap(645, 107);
		User.until(player, 100, () -> first(list).equals("Silver cannon"));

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

		// the sell tab: the bag's first item (the iron cannon), a starting bid of three presses of
		// +, Auction, confirmed: it leaves the bag and stands in the role's listings
		player.tap(568, 61);
		player.frames(30);
		player.tap(245, 155);
		player.frames(20);
		player.tap(139, 221);
		player.frames(10);
		player.tap(515, 222);
		player.tap(515, 222);
		player.tap(515, 222);
		player.tap(400, 307);
		player.frames(10);
		player.tap(114, 416);
		player.frames(10);
		player.tap(320, 281);
		AuctionItemList mine = (AuctionItemList) Player.field(AuctionControl.class, "itemList",
				Player.field(AuctionView.class, "currentControl", view));
		User.until(player, 100, () -> mine.list.size() == 1);
		assertEquals("Iron cannon", mine.list.get(0).item.getItemBase().getName());
		assertEquals(3, mine.list.get(0).aucPrice);
		assertEquals(-1, User.slotOf("Iron cannon"));
	}

	private static String first(AuctionItemList list) {
		return list.list.size() == 0 ? "" : list.list.get(0).item.getItemBase().getName();
	}
}

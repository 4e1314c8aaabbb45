package com.evrabex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.auction.AuctionItemList;
import com.evrabex.game.user.auction.AuctionView;
import com.evrabex.game.user.auction.control.AuctionControl;
import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The sell tab refuses a price before an item is chosen, and a listing whose prices are both 0;
 * nothing is listed and the item stays in the bag.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuctionRulesTest {

	@Test
	public void listingRefusedWithoutItemOrPrice() throws Exception {
		Player player = User.open(User.AUCTION);
		AuctionView view = player.waitFor(AuctionView.class, 20);
		player.tap(568, 61);
		player.frames(30);
		// the bag box opened by itself is closed first
		player.tap(576, 100);
		player.frames(5);
		player.tap(139, 221);
		player.frames(3);
		assertTrue(Player.messages().toString(), Player.messages().contains(Strings.getString(R.string.auction_put_item)));

		player.tap(113, 137);
		player.frames(10);
		player.tap(245, 155);
		player.frames(20);
		player.tap(114, 416);
		player.frames(10);
		player.tap(320, 281);
		player.frames(3);
		assertTrue(Player.messages().toString(), Player.messages().contains(Strings.getString(R.string.auction_input_price)));
		player.frames(30);
		AuctionItemList mine = (AuctionItemList) Player.field(AuctionControl.class, "itemList",
				Player.field(AuctionView.class, "currentControl", view));
		assertEquals(0, mine.list.size());
		assertTrue(User.slotOf("Iron cannon") >= 0);
	}
}

package com.evrabex.game.user.auction.popbox;

import com.evrabex.data.item.ItemValue;
import com.evrabex.resource.Strings;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.vngame.gunny.R;

/**
 * The box of an auctioned item. Its action codes: 1 bid, 2 buy out, 3 cancel the hero's own
 * listing.
 */
public class AuctionItemBox extends ItemInfoBox {

	public static final byte CODE_BID = 1;
	public static final byte CODE_BUYOUT = 2;
	public static final byte CODE_CANCEL = 3;

	public AuctionItemBox(ItemValue itemValue) {
		super(itemValue);
	}

	@Override
	protected String label(int code) {
		switch (code) {
		case CODE_BID:
			return Strings.getString(R.string.auction_bid);
		case CODE_BUYOUT:
			return Strings.getString(R.string.auction_buyout);
		case CODE_CANCEL:
			return Strings.getString(R.string.window_cancel);
		default:
			return super.label(code);
		}
	}
}

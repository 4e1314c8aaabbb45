package com.evrabex.game.user.smithy.popbox;

import com.evrabex.common.IEventCallback;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.user.popbox.BuyItemBox;

/**
 * The smithy's quick purchase of a stone, hammer or gift bag offered by ItemSimple; the bought
 * item is put into its slot when ItemHandler reports the purchase.
 */
public class SmithyBuyItem extends BuyItemBox {

	public SmithyBuyItem(StoreItemVo iv, IEventCallback callback) {
		super(iv, callback);
	}
}

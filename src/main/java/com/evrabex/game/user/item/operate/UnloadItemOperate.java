package com.evrabex.game.user.item.operate;

import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.resource.Strings;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.vngame.gunny.R;

/**
 * Takes off a worn item (command 53); refused with the bag-full message when the bag has no open
 * slot.
 */
public class UnloadItemOperate extends ItemOperate {

	public UnloadItemOperate(ItemValue itemValue, IEventCallback callback) {
		super(itemValue, callback);
	}

	@Override
	public void operate(int cmd) {
		if (BagItems.getInstance().getFreeKey() < 0) {
			MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.bag_expansion)));
			finish(1);
			return;
		}
		itemHandler.reqUnloadItem(itemValue.getKey());
		finish(0);
	}
}

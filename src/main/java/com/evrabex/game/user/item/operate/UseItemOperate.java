package com.evrabex.game.user.item.operate;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.ItemValue;
import com.evrabex.resource.Strings;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.NumberInputBox;
import com.vngame.gunny.R;

/**
 * Uses or equips a bag item: 52 equips it, 51 uses one, 63 first asks how many (a number box over
 * the screen the command came from) and uses that many. The equip reply starts the fly on the
 * role screen.
 */
public class UseItemOperate extends ItemOperate implements IEventCallback {

	private Activity from;
	private NumberInputBox countBox;

	public UseItemOperate(ItemValue itemValue, IEventCallback callback, Activity from) {
		super(itemValue, callback);
		this.from = from;
	}

	@Override
	public void operate(int cmd) {
		if (cmd == 63 && itemValue.getCount() > 1) {
			countBox = new NumberInputBox(itemValue.getCount(), Strings.getString(R.string.auction_input_count));
			countBox.setMaxValue(itemValue.getCount());
			from.show(new TipActivity(countBox, this));
			return;
		}
		send((byte) cmd, 1);
	}

	private void send(byte cmd, int count) {
		for (int i = 0; i < count; i++) {
			itemHandler.reqUseItem(itemValue.getKey(), cmd);
		}
		finish(0);
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source == countBox) {
			countBox.destroy();
			countBox = null;
			if (result.event == 0 && result.value > 0) {
				send((byte) 51, result.value);
			} else {
				finish(1);
			}
		}
	}
}

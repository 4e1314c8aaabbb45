package com.evrabex.game.user.pet;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.ItemValue;
import com.evrabex.resource.Strings;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.NumberInputBox;
import com.vngame.gunny.R;

/**
 * Repairs a pet equipment item: asks how many points of lastingness to restore (at most what is
 * missing) and reports the number to the callback as EventResult(0, points). Equipflag is 0 while
 * the repair is asked and 1 once answered.
 */
public class PetEquipRepair implements IEventCallback {

	/** 0 asking, 1 answered */
	public byte Equipflag;

	private ItemValue item;
	private Activity from;
	private IEventCallback callback;
	private NumberInputBox inputBox;

	public PetEquipRepair(ItemValue item, Activity from, IEventCallback callback, byte flag) {
		this.item = item;
		this.from = from;
		this.callback = callback;
		this.Equipflag = flag;
		showInputBox();
	}

	/** Opens the number box for the points to restore. */
	public void showInputBox() {
		int missing = item.getItemBase().getMaxLastingness() - item.getItemBase().getCurrentLastingness();
		if (missing < 1) {
			missing = 1;
		}
		inputBox = new NumberInputBox(missing, Strings.getString(R.string.auction_input_count));
		inputBox.setMaxValue(missing);
		from.show(new TipActivity(inputBox, this));
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source == inputBox) {
			inputBox.destroy();
			inputBox = null;
			if (result.event == 0 && result.value > 0) {
				Equipflag = 1;
				callback.eventCallback(new EventResult(0, result.value), this);
			}
		}
	}
}

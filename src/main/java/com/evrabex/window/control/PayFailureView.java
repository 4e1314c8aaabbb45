package com.evrabex.window.control;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.resource.Strings;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.MessageBox;
import com.vngame.gunny.R;

/**
 * Tells the player that the money is not enough and offers a top-up: confirming opens the pay
 * screen over the activity.
 */
public class PayFailureView {

	private PayFailureView() {
	}

	public static void show(final Activity activity) {
		if (activity == null) {
			return;
		}
		MessageBox mb = new MessageBox();
		mb.initQuery(Strings.getString(R.string.petQuary_recharge));
		activity.show(new TipActivity(mb, new IEventCallback() {
			@Override
			public void eventCallback(EventResult result, Object source) {
				if (result.event == 0) {
					FactoryChannel.showPay(activity);
				}
			}
		}));
	}
}

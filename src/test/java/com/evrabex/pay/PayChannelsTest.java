package com.evrabex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.telephony.SmsManager;

import com.dorvafen.channelutil.pay.PayMainChannel;
import com.dorvafen.channelutil.pay.PayMainResult;
import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;

import stubserver.HttpStub;

/**
 * Job 28: the pay channels, opened from the town's top bar. SMS pay asks for a confirmation
 * (cancelled once), sends the SMS and shows the result panel once the phone reports it sent;
 * in-app billing is refused by the billing stand-in, so the result panel shows the refusal and
 * nothing is confirmed to the pay server.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayChannelsTest {

	@Test
	public void smsPayIsSentAndInAppBillingIsRefused() throws Exception {
		Player player = Player.start();
		player.enterGame();
		player.tap(670, 22); // Pay, in the top bar
		player.waitFor("PayMainSMS", 20);
		player.tap(550, 240); // SMS
		player.tap(157, 181); // the first price
		ShadowSmsManager sms = Shadows.shadowOf(SmsManager.getDefault());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Xác nhận nạp Mobi 10000d?", Shadows.shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		player.frames(2);
		assertNull(sms.getLastSentTextMessageParams());

		player.tap(157, 181);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		player.frames(2);
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals("8088", sent.getDestinationAddress());
		assertEquals("NAP GN1 " + Player.ACCOUNT + " " + ConnPool.getLoginHandler().getServerId() + ","
				+ HeroData.getInstance().id, sent.getText());
		// the result waits for the phone's report that the SMS went out
		assertFalse(panel(player.screen()) instanceof PayMainResult);
		Player.smsSent();
		player.frames(2);
		assertTrue(panel(player.screen()) instanceof PayMainResult);
		player.shot("pay-sms-sent");

		player.tap(770, 28); // back to the channels
		player.tap(770, 28); // and out
		player.tap(670, 22);
		player.waitFor("PayMainSMS", 20);
		player.tap(400, 342); // in-app billing
		player.tap(200, 211); // the first product
		player.frames(5);
		Object result = panel(player.screen());
		assertTrue(result instanceof PayMainResult);
		Field code = PayMainResult.class.getDeclaredField("result");
		code.setAccessible(true);
		assertEquals(PayMainChannel.RESULT_FAILE, code.getInt(result));
		for (String r : HttpStub.requests) {
			assertFalse(r, r.contains("ConfirmIAP"));
		}
		player.shot("pay-inapp-refused");
	}

	/** The panel the pay screen shows now. */
	private static Object panel(Object payScreen) throws Exception {
		Field f = payScreen.getClass().getDeclaredField("mainUI");
		f.setAccessible(true);
		return f.get(payScreen);
	}
}

package com.evrabex.pay;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.GameRunner;
import com.evrabex.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchPayTest {
	@Test
	public void look() throws Exception {
		Player p = Player.start();
		p.waitFor("PerformanceTip", 60);
		p.tap(400, 281);
		p.waitFor("MainMenu", 100);
		p.frames(5);
		FactoryChannel.showPay(p.screen());
		p.frames(5);
		p.shot("pay1");
		System.out.println("SCREEN " + p.screen());
		p.tap(550, 240);
		p.frames(5);
		p.shot("pay2");
		System.out.println("SIM " + j2ab.android.appstar.J2ABMIDletActivity.hasSIM());
		p.tap(200, 175);
		p.frames(5);
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("DIALOG " + d + " " + (d == null ? "" : org.robolectric.Shadows.shadowOf(d).getMessage()));
		if (d != null) { d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); }
		p.frames(5);
		p.shot("pay3");
		android.telephony.SmsManager m = android.telephony.SmsManager.getDefault();
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams t = org.robolectric.Shadows.shadowOf(m).getLastSentTextMessageParams();
		System.out.println("SMS " + (t == null ? null : t.getDestinationAddress() + " / " + t.getText()));
		p.tap(400, 342);
		p.frames(5);
		p.shot("pay4");
	}
}

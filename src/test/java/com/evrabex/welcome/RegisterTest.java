package com.evrabex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.tool.ResSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Job 3: RegisterView registers a typed account, RegisterSuccess shows it and a tap goes on to the
 * server list; the quick register makes up an account and binds it by SMS through SendSms.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {

	@Test
	public void registerAndQuickRegisterByAnSms() throws Exception {
		Player p = Steps.toMainMenu();
		p.tap(630, 385);
		p.waitFor("RegisterView", 20);
		p.frames(5);
		p.type(0, "Newbie01");
		p.type(1, "passw0rd");
		p.shot("register");
		p.tap(400, 355);
		p.frames(20);
		p.shot("register-success");
		assertEquals("newbie01", ResSetting.getInstance().getFristAccount());
		p.tap(400, 240);
		p.waitFor("ServerListView", 100);

		// back to the menu, and the quick register
		p.frames(20);
		p.tap(100, 423);
		p.waitFor("MainMenu", 100);
		for (int i = 0; i < 200 && p.edits().size() < 2; i++) {
			p.frames(1);
		}
		p.tap(630, 385);
		p.waitFor("RegisterView", 20);
		p.frames(5);
		p.tap(560, 355);
		p.frames(20);
		p.shot("quick-register");
		String account = ResSetting.getInstance().getFristAccount();
		assertTrue(account, account.matches("g[0-9]{9}"));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull(sms);
		assertEquals("8088", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText().startsWith("GN dd01" + account + "#"));
		p.tap(400, 240);
		p.waitFor("ServerListView", 100);
	}
}

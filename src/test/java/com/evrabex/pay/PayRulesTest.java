package com.evrabex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dorvafen.channelutil.pay.HttpUtil;
import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.common.Consts;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;

import j2ab.android.appstar.J2ABMIDletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import stubserver.HttpStub;

/**
 * The pay channels' rules: SMS pay on a phone without a SIM card shows the no-SIM result, card pay
 * opens the pay server's page for this player, and HttpUtil gives the server's answer, null for a
 * refused page and the network error text when the server cannot be reached.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayRulesTest {

	@Test
	public void eachChannelGoesWhereItShould() throws Exception {
		Player player = Player.start();
		player.enterGame();
		TelephonyManager tm = (TelephonyManager) J2ABMIDletActivity.DEFAULT_ACTIVITY
				.getSystemService(Context.TELEPHONY_SERVICE);
		Shadows.shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		player.tap(670, 22);
		player.waitFor("PayMainSMS", 20);
		player.tap(550, 240); // SMS
		Object panel = field(player.screen(), "mainUI");
		assertEquals(-1, field(panel, "result"));

		player.tap(770, 28); // back to the channels
		player.tap(250, 240); // card
		Intent page = Shadows.shadowOf(J2ABMIDletActivity.DEFAULT_ACTIVITY).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Consts.HTTP_BASE + "/webpay?userid=" + ConnPool.getLoginHandler().getUserid() + "&serverID="
				+ ConnPool.getLoginHandler().getServerId() + "&roleid=" + HeroData.getInstance().id,
				page.getDataString());

		assertEquals("0", HttpUtil.queryStringForPost(HttpStub.baseUrl() + "/ConfirmIAP/?userid=1"));
		assertNull(HttpUtil.queryStringForPost(HttpStub.baseUrl() + "/nothing"));
		assertEquals("网络异常！", HttpUtil.queryStringForPost("http://127.0.0.1:1/ConfirmIAP/"));
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}

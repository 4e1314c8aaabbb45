package com.evrabex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import com.evrabex.GameRunner;
import com.evrabex.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Job 4: the ResetPass popup of the main menu keeps letters and digits only, refuses fewer than 6
 * and sends the reset SMS at 6 or more; its close button goes back to the login panel.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResetPassTest {

	@Test
	public void theResetIsSentAtSixLettersOrDigits() throws Exception {
		Player p = Steps.toMainMenu();
		p.tap(170, 385);
		p.waitFor("TipActivity", 20);
		for (int i = 0; i < 400 && p.edits().size() != 1; i++) {
			p.frames(1);
		}
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

		p.type(0, "ab-1 c");
		assertEquals("ab1c", p.edits().get(0).getText().toString());
		p.tap(400, 335);
		p.shot("reset-short");
		assertNull(sms.getLastSentTextMessageParams());

		p.type(0, "abc123");
		p.tap(400, 335);
		p.shot("reset-sent");
		assertEquals("8088", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("GN dd03abc123", sms.getLastSentTextMessageParams().getText());

		p.tap(590, 130);
		p.waitFor("MainMenu", 20);
		assertEquals(2, p.edits().size());
	}
}

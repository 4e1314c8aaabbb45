package com.evrabex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.net.ConnPool;
import com.evrabex.tool.ResSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import stubserver.GameServer;

/**
 * Job 2: the main menu's login panel. An empty account and a wrong password show the error text;
 * the right account and password go on to the server list, and the account and password are
 * remembered for the next login.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

	@Test
	public void loginGoesToTheServerListAndBadAccountsShowTheError() throws Exception {
		GameServer.addAccount("player7", "secret7");
		Player p = Steps.toMainMenu();

		p.tap(400, 385);
		assertTrue(Player.messages().toString(), Player.messages().contains("Enter your account."));
		p.type(0, "abc");
		p.type(1, "secret7");
		p.tap(400, 385);
		assertTrue(Player.messages().toString(), Player.messages().contains("Account: at least 6 letters or digits."));

		p.type(0, "player7");
		p.type(1, "wrong77");
		p.tap(400, 385);
		p.frames(20);
		assertEquals(1, ConnPool.getLoginHandler().loginOption);
		assertTrue(Player.messages().toString(), Player.messages().contains("Wrong account or password"));
		p.shot("login-wrong");
		assertEquals("MainMenu", p.screen().getClass().getSimpleName());

		p.type(0, "player7");
		p.type(1, "secret7");
		p.shot("login-typed");
		p.tap(400, 385);
		p.waitFor("ServerListView", 300);
		p.frames(20);
		p.shot("server-list");
		assertEquals("Local server", ConnPool.getLoginHandler().serverVoList.get(0).name);
		ResSetting.getInstance().readAccount();
		assertEquals("player7", ResSetting.getInstance().getFristAccount());

		// back at the menu, the remembered account and its saved password fill the fields
		p.tap(100, 423);
		p.waitFor("MainMenu", 100);
		for (int i = 0; i < 200 && p.edits().size() < 2; i++) {
			p.frames(1);
		}
		p.frames(5);
		p.shot("login-remembered");
		assertEquals("player7", p.edits().get(0).getText().toString());
		assertEquals("secret7", p.edits().get(1).getText().toString());
	}
}

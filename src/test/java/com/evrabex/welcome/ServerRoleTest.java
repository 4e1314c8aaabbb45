/*
 * Adds an account with two roles to the game server, then follows the main menu's links box and
 * checks it starts a view intent for the address RegLogin gives. It then logs in, passes the
 * server list and the role list, and picks the second role to enter the square. Finally it checks
 * that HeroData holds that role's name and its server-given id.
 */
package com.evrabex.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.RegLogin;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import stubserver.GameServer;

/**
 * Job 5: the links box opens its page; after the login the server list connects to the chosen
 * server, the role list shows the account's roles, and the chosen role enters the town square.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerRoleTest {

	@Test
	public void theChosenServerListsTheRolesAndTheChosenRoleEnters() throws Exception {
		GameServer.Account a = GameServer.addAccount("roles01", "secret1");
		GameServer.addRole(a, "First1", HeroData.GENDER_MAN);
		GameServer.addRole(a, "Second2", HeroData.GENDER_WOMAN);
		Player p = Steps.toMainMenu();

		p.tap(720, 35);
		p.waitFor("TipActivity", 20);
		p.shot("links");
		p.tap(270, 224);
		// The links box starts its page as an ACTION_VIEW activity, which Robolectric's shadow
		// records instead of opening.
		Intent page = shadowOf(p.launcher.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(RegLogin.getURLByType(RegLogin.TYPE_DORVAFEN), page.getDataString());
		p.waitFor("MainMenu", 20);

		p.type(0, "roles01");
		p.type(1, "secret1");
		p.tap(400, 385);
		p.waitFor("ServerListView", 300);
		p.frames(20);
		// An account with roles leads from here to RoleListView; one with none leads to
		// CreateRoleView instead.
		p.tap(685, 422);
		p.waitFor("RoleListView", 100);
		assertEquals(2, ConnPool.getLoginHandler().roleVoList.size());
		// Selects the second row, the role added as Second2, which the entry below must carry into
		// HeroData.
		p.tap(400, 199);
		p.shot("role-list");
		p.tap(680, 419);
		p.waitFor("CitySquareView", 300);
		assertEquals("Second2", HeroData.getInstance().name);
		// Checking the id as well as the name ties the entered hero to the second role the server
		// holds.
		assertEquals(a.roles.get(1).id, HeroData.getInstance().id);
	}
}

package com.evrabex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.window.TipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.GameServer;
import stubserver.HttpStub;

/**
 * The rules the welcome jobs rest on: the register form refuses short input and shows the server's
 * reasons, a new role needs a free name, and a stopped download goes on from where it stopped.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeRulesTest {

	@Test
	public void registerRefusesShortInputAndShowsTheServersReason() throws Exception {
		GameServer.updateLink = null;
		GameServer.addAccount("taken01", "secret1");
		Player p = Steps.toMainMenu();
		p.tap(630, 385);
		p.waitFor("RegisterView", 20);
		p.frames(5);
		LoginHandler login = ConnPool.getLoginHandler();

		// letters and digits only; fewer than 6 is refused before anything is sent
		p.type(0, "ab_c!1");
		assertEquals("abc1", p.edits().get(0).getText().toString());
		p.type(1, "passw0rd");
		p.tap(400, 355);
		p.frames(10);
		assertFalse(login.registerEnable);

		// a name the server already has: its reason comes back, the form stays
		p.type(0, "taken01");
		p.tap(400, 355);
		p.frames(20);
		assertEquals(1, login.registerOption);
		assertEquals("This account already exists", login.errorMsg.get(0).msg);
		assertEquals("RegisterView", p.screen().getClass().getSimpleName());
	}

	@Test
	public void aNewRoleNeedsAFreeName() throws Exception {
		GameServer.updateLink = null;
		GameServer.Account other = GameServer.addAccount("other01", "secret1");
		GameServer.addRole(other, "Taken1", HeroData.GENDER_MAN);
		GameServer.Account a = GameServer.addAccount("fresh01", "secret1");
		Player p = Steps.toMainMenu();
		p.type(0, "fresh01");
		p.type(1, "secret1");
		p.tap(400, 385);
		p.waitFor("ServerListView", 300);
		p.frames(20);
		p.tap(685, 422);
		p.waitFor("CreateRoleView", 100);
		p.frames(5);

		p.tap(400, 445);
		p.frames(5);
		assertTrue(Player.messages().toString(), Player.messages().contains("Type a name first."));

		p.type(0, "Taken1");
		p.tap(400, 445);
		p.frames(20);
		assertTrue(Player.messages().toString(), Player.messages().contains("This name is taken"));
		assertEquals("CreateRoleView", p.screen().getClass().getSimpleName());
		assertTrue(a.roles.isEmpty());
	}

	@Test
	public void aStoppedDownloadGoesOnFromWhereItStopped() throws Exception {
		GameServer.updateLink = HttpStub.apkUrl();
		Player p = Player.start();
		// the first 1000 bytes of the version the server names (1.1) are on the phone
		p.launcher.get().getSharedPreferences("downversion", 0).edit().putString("version", "1_1").commit();
		File apk = new HttpDownloadApk(HttpStub.apkUrl(), (byte) 1, (byte) 1).getFile();
		FileOutputStream out = new FileOutputStream(apk);
		for (int i = 0; i < 1000; i++) {
			out.write((byte) (i * 31 + 7));
		}
		out.close();

		p.waitFor("PerformanceTip", 60);
		p.tap(400, 281);
		p.waitFor(TipActivity.class, 200);
		p.shot("download-resume");
		p.tap(320, 281);
		Intent install = null;
		for (int i = 0; i < 400 && install == null; i++) {
			p.frames(1);
			install = shadowOf(p.launcher.get()).getNextStartedActivity();
		}
		assertEquals(HttpStub.APK_SIZE, apk.length());
		byte[] all = java.nio.file.Files.readAllBytes(apk.toPath());
		for (int i = 0; i < all.length; i += 997) {
			assertEquals("byte " + i, (byte) (i * 31 + 7), all[i]);
		}
	}
}

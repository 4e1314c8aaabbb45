/*
 * Starts the game with the game server's update link set to the HTTP stub's package address,
 * accepts the offered update, then polls frame by frame until an activity is started. The test
 * passes only if that activity is a package-install view whose file is exactly as long as the
 * stub's package and the stub saw the package being fetched.
 */
package com.evrabex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.window.TipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.GameServer;
import stubserver.HttpStub;

/**
 * Job 1, the version check: when the login server names a newer version, DownloadApk offers it,
 * HttpDownloadApk fetches the package from the HTTP stand-in and the installer is started.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadApkTest {

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		// Set before Player.start so the version check that follows the splash already sees the
		// update link.
		GameServer.updateLink = HttpStub.apkUrl();
		Player p = Player.start();
		p.waitFor("PerformanceTip", 60);
		p.tap(400, 281);
		TipActivity offer = p.waitFor(TipActivity.class, 200);
		assertTrue(offer.getParent() instanceof DownloadApk);
		p.shot("download-offer");
		p.tap(320, 281);
		Intent install = null;
		// Polls for up to 400 frames; getNextStartedActivity stays null until the launcher starts
		// an activity, so the loop ends at the first one.
		for (int i = 0; i < 400 && install == null; i++) {
			p.frames(1);
			install = shadowOf(p.launcher.get()).getNextStartedActivity();
		}
		p.shot("download-done");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A partial download would leave a shorter file and fail here.
		assertEquals(HttpStub.APK_SIZE, new File(install.getData().getPath()).length());
		assertTrue(HttpStub.requests.toString(), HttpStub.requests.contains("GET /apk/Star.apk"));
	}
}

package com.evrabex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.podium.MpData;
import com.evrabex.game.square.podium.MpInfo;
import com.evrabex.game.square.podium.MpView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.window.WaitingShow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 8: the daily sign-in at the podium: the calendar of this month, signing in today, then the
 * login award claimed; it leaves the list, and the row after it opens on the first tap.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {

	@Test
	public void theHeroSignsInTodayAndClaimsTheLoginAward() throws Exception {
		Player player = Player.start();
		player.enterGame();
		MpView podium = Square.openPodium(player);
		PodiumHandler h = ConnPool.getPodiumHandler();
		// the first entry is the sign-in, whose calendar comes at once
		Square.until(player, 60, () -> h.mpSignInDatas != null);
		assertEquals(1, h.mpSignInDatas.id);
		assertFalse(h.mpSignInDatas.currSigined);
		assertEquals(0, h.mpSignInDatas.totalSignedCount);

		player.tap(640, 170);
		Square.untilMessage(player, 60, "Signed in");
		Square.until(player, 60, () -> h.mpSignInDatas.currSigined);
		assertEquals(1, h.mpSignInDatas.totalSignedCount);

		player.tap(130, 196);
		Square.until(player, 60, () -> h.mpLoginData != null);
		assertTrue(h.mpLoginData.hasAward);
		player.tap(640, 340);
		Square.untilMessage(player, 60, "Login award claimed");
		Square.until(player, 60, () -> !h.mpLoginData.hasAward);

		// the claimed award has left the list: the entry after it opens on the first tap
		Square.until(player, 60, () -> !WaitingShow.isShowing());
		player.tap(130, 196);
		Object info = Player.field(MpView.class, "mpInfo", podium);
		assertNotNull(info);
		assertEquals("Newcomer gift", ((MpData) Player.field(MpInfo.class, "data", info)).name);
	}
}

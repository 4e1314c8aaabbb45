package com.evrabex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.lbs.LBSController;
import com.evrabex.net.ConnPool;
import com.mf.lbs.MFLocation;
import com.mf.lbs.MFLocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 23: nearby players: the location switch turned on in the settings starts the location
 * client, whose fix (the location setting) is sent to the server; the roles nearby come back.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyTest {

	@Test
	public void locationSwitchSendsTheFixAndListsRolesNearby() throws Exception {
		Player player = User.open(761);
		player.tap(510, 250);
		player.tap(435, 378);
		User.until(player, 100, () -> HeroData.getInstance().lbsOpen);
		User.back(player);
		ConnPool.getRoomHandler().roleVoList.clear();
		User.until(player, 100, () -> client() != null && client().getLastLocation() != null);
		MFLocation fix = client().getLastLocation();
		assertEquals(48.8566, fix.getLatitude(), 1e-6);
		assertEquals(2.3522, fix.getLongitude(), 1e-6);
		User.until(player, 100, () -> ConnPool.getRoomHandler().roleVoList.size() > 0);
		assertTrue(ConnPool.getRoomHandler().ShowOption > 0);
	}

	private static MFLocationClient client() {
		try {
			return (MFLocationClient) VipTest.field(LBSController.class, "client", LBSController.getInstatnce());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}

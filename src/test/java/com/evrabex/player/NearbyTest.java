package com.evrabex.player;

import static org.junit.Assert.assertEquals;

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

import stubserver.GameServer;

/**
 * Job 23: nearby players: the location switch turned on in the settings starts the location
 * client, whose fix (the location setting) is sent to the server; the roles nearby come back.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyTest {

	@Test
	public void locationSwitchSendsTheFixAndListsRolesNearby() throws Exception {
		Player player = User.open(User.SETTINGS);
		// another player, who stands near
		GameServer.addRole(GameServer.addAccount("near1", "secret1"), "Neighbour", (byte) 1);
		player.tap(510, 250);
		player.tap(435, 378);
		User.until(player, 100, () -> HeroData.getInstance().lbsOpen);
		User.back(player);
		User.until(player, 100, () -> client() != null && client().getLastLocation() != null);
		MFLocation fix = client().getLastLocation();
		assertEquals(48.8566, fix.getLatitude(), 1e-6);
		assertEquals(2.3522, fix.getLongitude(), 1e-6);
		User.until(player, 100, () -> ConnPool.getRoomHandler().roleVoList.size() > 0);
		assertEquals("Neighbour", ConnPool.getRoomHandler().roleVoList.get(0).name);
	}

	private static MFLocationClient client() {
		try {
			return (MFLocationClient) Player.field(LBSController.class, "client", LBSController.getInstatnce());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}

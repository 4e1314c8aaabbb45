package com.evrabex.player;

import static org.junit.Assert.assertEquals;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.square.SquareRole;
import com.evrabex.game.square.subview.BuildingLayer;
import com.evrabex.game.square.subview.CitySquareView;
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
 * client, whose fix (the location setting) is sent to the server; the roles nearby come back and
 * stand in the square once each, however often the fix is sent.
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
		// a second fix is answered with the same roles: each still stands in the square once
		client().requestLocation();
		player.frames(60);
		BuildingLayer layer = (BuildingLayer) Player.field(CitySquareView.class, "sqBg", player.screen());
		int standing = 0;
		for (SquareRole role : layer.getRoles()) {
			standing += "Neighbour".equals(role.name) ? 1 : 0;
		}
		assertEquals(1, standing);
	}

	private static MFLocationClient client() {
		try {
			return (MFLocationClient) Player.field(LBSController.class, "client", LBSController.getInstatnce());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}

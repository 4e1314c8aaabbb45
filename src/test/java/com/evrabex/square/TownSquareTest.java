package com.evrabex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.game.square.CitySquare;
import com.evrabex.game.square.subview.BuildingLayer;
import com.evrabex.game.square.subview.CitySquareView;
import com.evrabex.net.ConnPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/**
 * Job 6: the town square. The players the server names stand in it beside the hero, a tap on a
 * building opens its screen, and dragging scrolls the square to the buildings further on.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TownSquareTest {

	@Test
	public void playersStandInTheSquareAndATapOnABuildingOpensIt() throws Exception {
		Player player = Player.start();
		Square.addRole("walker1", "Walker");
		Square.addRole("walker2", "Stroller");
		CitySquareView town = (CitySquareView) player.enterGame();
		player.frames(5);
		int others = ConnPool.getRoomHandler().roleVoList.size();
		assertEquals(2, others);
		Field layer = CitySquareView.class.getDeclaredField("sqBg");
		layer.setAccessible(true);
		assertEquals(others + 1, ((BuildingLayer) layer.get(town)).getRoles().size());

		player.tap(450, 150);
		player.waitFor("StoreView", 20);
		Square.back(player);
		player.waitFor("CitySquareView", 20);
		player.tap(50, 40);
		player.waitFor("ChatRoom", 20);
		Square.back(player);
		player.waitFor("CitySquareView", 20);
		assertEquals(0, CitySquare.recordX);

		// the notice board is off the screen until the square is dragged to the left
		player.drag(600, 250, 200, 250);
		player.frames(30);
		player.tap(420, 350);
		player.waitFor("NoticeView", 20);
		assertTrue(CitySquare.recordX > 300);
	}
}

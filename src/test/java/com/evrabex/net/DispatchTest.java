package com.evrabex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.net.socket.SocketConn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 30: network dispatch. What the server pushes when the role enters reaches the handlers of
 * its modules, and the town's requests of other modules are answered over the same connection.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DispatchTest {

	@Test
	public void eachModuleReachesItsHandlerOverTheOneConnection() throws Exception {
		Player player = Player.start();
		player.enterGame();
		SocketConn conn = ConnPool.getGameConn();
		// pushed at the role's entry: the dungeon table (login module), the progress (dungeon
		// module) and the worn weapon (item module)
		MainlandDatas dungeons = MainlandDatas.getInstance();
		assertTrue(dungeons.getDupDataByID(1).unlock);
		assertEquals(20, dungeons.getDupDataByID(3).unlockLevel);
		assertNotNull(EquipedItems.getInstance().getByKey((short) 1));

		player.tap(760, 200); // the arena tower: a room module request
		player.waitFor("ArenaView", 100);
		player.tap(770, 28); // back: the room is left
		player.waitFor("CitySquareView", 100);
		player.tap(640, 360); // the dungeons
		player.waitFor("DuplicateRoom", 100);
		assertEquals(2, ConnPool.getRoomHandler().joinRoom.model);
		assertSame(conn, ConnPool.getGameConn());
		assertTrue(conn.isOK());
	}
}

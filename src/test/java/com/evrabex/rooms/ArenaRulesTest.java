package com.evrabex.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.room.PlayerRoomInfo;
import com.evrabex.game.room.roomview.ArenaView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.RoomHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.List;

import stubserver.GameServer;

/**
 * The arena room's rules: the mode buttons ask the server only for another mode that the room may
 * take, and the host starts only when every other player is ready.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArenaRulesTest {

	@Test
	public void modesAndTheStartWaitForTheRules() throws Exception {
		Player player = Player.start();
		player.enterGame();
		player.tap(760, 200);
		ArenaView arena = player.waitFor(ArenaView.class, 100);
		RoomHandler room = ConnPool.getRoomHandler();

		player.tap(528, 172); // the free mode: the room's mode already
		player.tap(528, 290); // the guild mode: the host has no guild
		player.frames(5);
		List<String> shown = Player.messages();
		assertTrue(shown.contains("Already in Arena mode."));
		assertTrue(shown.contains("Join a guild to play guild mode."));
		assertFalse(room.roomModeChangeEnable);
		assertEquals(0, arena.getMode());

		// a guest comes in, not ready: the host's start is refused
		GameServer.Role guest = new GameServer.Role();
		guest.id = 777;
		guest.name = "Guest";
		Packet in = new Packet(3 << 8 | 16);
		Method w = Class.forName("stubserver.RoleModule").getDeclaredMethod("writePlayer", Packet.class,
				GameServer.Role.class, byte.class);
		w.setAccessible(true);
		w.invoke(null, in, guest, (byte) 1);
		ConnPool.parsePacket(in);
		player.frames(2);
		assertEquals(PlayerRoomInfo.FLAG_WAIT, room.players.get(1).state);
		player.tap(700, 334);
		player.frames(5);
		assertTrue(Player.messages().contains("Not everyone is ready."));
		assertEquals("ArenaView", player.screen().getClass().getSimpleName());

		// once the guest is ready the host starts
		Packet ready = new Packet(3 << 8 | 2);
		ready.enter(guest.id);
		ConnPool.parsePacket(ready);
		player.frames(2);
		assertEquals(PlayerRoomInfo.FLAG_READY, room.players.get(1).state);
		player.tap(700, 334);
		player.waitFor("WaitBattleView", 100);
	}
}

package com.evrabex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.room.RoomInfo;
import com.evrabex.net.handler.BattleHandler;
import com.evrabex.net.socket.WriteThread;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The rules of ConnPool's dispatch: the high byte of a packet's type picks the handler, types of
 * modules without one are dropped, and every request goes out over the one connection with its
 * module number and the hero id.
 */
@RunWith(GameRunner.class)
public class DispatchRulesTest {

	@Test
	public void theModuleNumberPicksTheHandlerAndUnknownModulesAreDropped() throws Exception {
		Player.start().waitFor("PerformanceTip", 60);
		// the same message, 14 (joined a room, refused), under modules with no handler or none at all
		for (int module : new int[] { 12, 17, 25, -1 }) {
			Packet p = new Packet(module << 8 | 14);
			p.setOption((byte) 1);
			ConnPool.parsePacket(p);
			assertFalse("module " + module, ConnPool.getRoomHandler().joinHandlerEnable);
		}
		Packet join = new Packet(3 << 8 | 14);
		join.setOption((byte) 1);
		ConnPool.parsePacket(join);
		assertTrue(ConnPool.getRoomHandler().joinHandlerEnable);
		assertEquals(1, ConnPool.getRoomHandler().joinOption);

		Packet refused = new Packet(11 << 8 | 20);
		refused.setOption((byte) 1);
		refused.enter("No such guild");
		ConnPool.parsePacket(refused);
		assertTrue(ConnPool.getSociatyHandler().joinSociatyEnable);
		assertEquals("No such guild", ConnPool.getSociatyHandler().joinSociatyName);

		// a battle handler dropped after a battle is built anew by the next battle packet
		BattleHandler old = ConnPool.getBattleHandler();
		ConnPool.destroyBattleHandler();
		ConnPool.parsePacket(new Packet(5 << 8 | 255));
		assertNotSame(old, ConnPool.getBattleHandler());
	}

	@Test
	public void requestsGoOverTheOneConnectionWithModuleAndHeroId() throws Exception {
		Player.start().waitFor("PerformanceTip", 60);
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		ConnPool.getGameConn().openDirect("127.0.0.1:" + server.getLocalPort(), true);
		Socket s = server.accept();
		DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
		WriteThread.setHeroID(4242);

		ConnPool.getRoomHandler().reqEnterRoom(RoomInfo.MODLE_DUP);
		ConnPool.getPveHandler().reqChoosePass(102, (byte) 1);
		ConnPool.getSociatyHandler().reqJoinSociaty(1);
		// a type that already names its module (13, message 88) is sent as it is
		ConnPool.getPayHandler().reqPayCommon(4242, 140, 3, 1);

		int[] types = { 3 << 8 | 13, 6 << 8 | 3, 11 << 8 | 19, 13 << 8 | 88 };
		for (int type : types) {
			Packet p = Packet.read(in);
			assertEquals(type, p.getType());
			assertEquals(4242, p.getId());
		}
		s.close();
		server.close();
	}
}

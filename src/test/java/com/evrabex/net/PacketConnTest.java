/*
 * Checks the packet format and the game connection's timeout handling. The first test writes two
 * packets into one byte stream and reads them back field by field, so each value must be decoded
 * in the order and width it was entered. The second test points the connection at a local
 * ServerSocket, then drops it, stays silent and closes it. After each case, checkTimeout is what
 * turns a lost or quiet link into isNetTimeout, and the test resets that flag with
 * setNetTimeout(false) before the next case.
 */
package com.evrabex.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.net.socket.SocketConn;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** A packet's values come back as entered over the socket format; a silent or lost server times out. */
@RunWith(GameRunner.class)
public class PacketConnTest {

	@Test
	public void everyValueComesBackInOrderAndPacketsKeepTheirBounds() throws Exception {
		Packet p = new Packet(3 << 8 | 14);
		p.setOption((byte) -2);
		p.setId(-77);
		p.enter((byte) -3);
		p.enter(true);
		p.enter(false);
		p.enter((short) -2);
		// 0xfedc does not fit a positive short, so the cast gives a negative value that must keep
		// all 16 bits through write and read.
		p.enter((short) 0xfedc);
		p.enter(Integer.MIN_VALUE);
		p.enter(-1);
		p.enter("Hà Nội €");
		// A null string is accepted, and the reads below show it comes back as the empty string.
		p.enter((String) null);
		p.enter("a");
		p.enter("");
		p.enter(new byte[] { 1, -1, 0 });
		// A second packet in the same stream checks that read stops at the first packet's end and
		// does not take the next one's bytes.
		Packet next = new Packet(242);
		next.enter(300);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bytes);
		p.write(dos);
		next.write(dos);

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		Packet q = Packet.read(in);
		assertEquals(3 << 8 | 14, q.getType());
		assertEquals(-2, q.getOption());
		assertEquals(-77, q.getId());
		assertEquals(-3, q.decodeByte());
		assertTrue(q.decodeBoolean());
		assertFalse(q.decodeBoolean());
		assertEquals(-2, q.decodeShort());
		assertEquals((short) 0xfedc, q.decodeShort());
		assertEquals(Integer.MIN_VALUE, q.decodeInt());
		assertEquals(-1, q.decodeInt());
		assertEquals("Hà Nội €", q.decodeString());
		// The null entered above decodes as "".
		assertEquals("", q.decodeString());
		// decodeStrings(2) reads the next two strings in one call.
		assertArrayEquals(new String[] { "a", "" }, q.decodeStrings(2));
		assertArrayEquals(new byte[] { 1, -1, 0 }, q.decodeBytes(3));
		Packet r = Packet.read(in);
		assertEquals(242, r.getType());
		assertEquals(300, r.decodeInt());
		// End of stream here proves the two packets took up every written byte and nothing more.
		assertEquals(-1, in.read());
		// a packet built here reads back its own values too (one handed straight to a handler)
		assertEquals(300, next.decodeInt());
	}

	@Test
	public void aDroppedRefusedOrSilentServerRaisesTheNetTimeout() throws Exception {
		// Port 0 lets the system pick a free port, and the socket listens on loopback only.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		String address = "127.0.0.1:" + server.getLocalPort();
		SocketConn conn = ConnPool.getGameConn();

		// the server drops the connection
		conn.openDirect(address, true);
		Socket s = server.accept();
		// A live, freshly accepted connection must not count as timed out.
		conn.checkTimeout();
		assertTrue(conn.isOK());
		assertFalse(conn.isNetTimeout());
		s.close();
		// Waits up to 500 × 10 ms = 5 s for the connection to notice the closed socket.
		for (int i = 0; i < 500 && conn.isOK(); i++) {
			Thread.sleep(10);
		}
		conn.checkTimeout();
		assertTrue(conn.isNetTimeout());

		// the server answers nothing: a ping after PING_INTERVAL, the timeout after TIMEOUT
		conn.setNetTimeout(false);
		conn.openDirect(address, true);
		s = server.accept();
		DataInputStream in = new DataInputStream(s.getInputStream());
		// Waiting PING_INTERVAL plus 500 ms of slack lets checkTimeout send a ping, but the
		// timeout must not fire yet.
		Thread.sleep(SocketConn.PING_INTERVAL + 500);
		conn.checkTimeout();
		assertEquals(SocketConn.TYPE_PING, Packet.read(in).getType());
		assertFalse(conn.isNetTimeout());
		// The total wait is now TIMEOUT + 500 ms since the open, past the limit.
		Thread.sleep(SocketConn.TIMEOUT - SocketConn.PING_INTERVAL);
		conn.checkTimeout();
		assertTrue(conn.isNetTimeout());
		s.close();

		// the server is gone: the connect is refused
		conn.setNetTimeout(false);
		server.close();
		conn.openDirect(address, true);
		// The connect to the closed port fails at once, so the connection is not OK before any
		// check.
		assertFalse(conn.isOK());
		conn.checkTimeout();
		assertTrue(conn.isNetTimeout());
		conn.close();
	}
}

/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

/**
 * One client connection: reads its packets on its own daemon thread and hands each to the module
 * GameServer registered for it. Holds the account and the role that entered the game.
 */
public class Session implements Runnable {

	private final Socket socket;
	private DataOutputStream out;
	/** The logged-in account (LoginModule), or null. */
	public GameServer.Account account;
	/** The role that entered the game (RoleModule), or null. */
	public GameServer.Role role;

	Session(Socket socket) {
		this.socket = socket;
	}

	/** Sends a packet to this client. */
	public synchronized void send(Packet p) {
		try {
			p.write(out);
		} catch (IOException e) {
			close();
		}
	}

	/** A reply to req: type + 1, with the option given; enter its body, then send it. */
	public static Packet reply(Packet req, int option) {
		Packet p = new Packet(req.getType() + 1);
		p.setOption((byte) option);
		return p;
	}

	/** A packet of module and low byte (e.g. 8, 50), for pushes. */
	public static Packet push(int module, int type) {
		return new Packet((module << 8) | type);
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	@Override
	public void run() {
		try {
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			while (true) {
				Packet req = Packet.read(in);
				Module m = GameServer.module(req.getType() >> 8);
				if (m == null) {
					GameServer.log("no module for type " + req.getType());
					continue;
				}
				try {
					m.handle(this, req);
				} catch (RuntimeException e) {
					GameServer.log("type " + req.getType() + " failed: " + e);
				}
			}
		} catch (EOFException e) {
			// client closed
		} catch (IOException e) {
			// client gone
		} finally {
			close();
		}
	}
}

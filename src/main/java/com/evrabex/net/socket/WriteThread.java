package com.evrabex.net.socket;

import com.evrabex.adapter.Debug;
import com.evrabex.net.Packet;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Writes the queued requests of one connection to its socket, in order. The hero id that
 * ConnPool.send stamps on every packet is kept here (set by LoginHandler.reqRoleList).
 */
public class WriteThread extends Thread {

	private static int heroID;

	private final LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<Packet>();
	private final SocketConn conn;
	private DataOutputStream dos;
	private volatile boolean running = true;

	public WriteThread(SocketConn conn) {
		super("WriteThread");
		setDaemon(true);
		this.conn = conn;
	}

	public static int getHeroID() {
		return heroID;
	}

	public static void setHeroID(int id) {
		heroID = id;
	}

	/** Queues a packet; it is written once the connection is open. */
	public void add(Packet packet) {
		queue.add(packet);
	}

	/** Called by SocketConn's reader once the socket is connected. */
	synchronized void setOutput(DataOutputStream dos) {
		this.dos = dos;
		notifyAll();
	}

	private synchronized DataOutputStream waitOutput() throws InterruptedException {
		while (dos == null && running) {
			wait();
		}
		return dos;
	}

	public void finish() {
		running = false;
		interrupt();
	}

	@Override
	public void run() {
		try {
			DataOutputStream out = waitOutput();
			while (running) {
				Packet packet = queue.take();
				packet.write(out);
				Debug.i("send type is" + packet.getType());
			}
		} catch (InterruptedException e) {
			// closed
		} catch (IOException e) {
			if (running) {
				conn.lost(e);
			}
		}
	}
}

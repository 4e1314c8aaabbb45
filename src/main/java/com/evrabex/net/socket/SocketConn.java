package com.evrabex.net.socket;

import com.evrabex.adapter.Debug;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The one game connection (owned by ConnPool). openDirect("host:port", wait) connects on a reader
 * thread, which queues every incoming Packet; requests go out through a WriteThread, queued until
 * the socket is open. Packets are only handled on the UI thread: the game loop calls
 * {@link ConnPool#parsePacket()} once per frame, which calls {@link #parsePacket()} (handing every
 * queued packet to ConnPool.parsePacket(Packet)) and then {@link #checkTimeout()}.
 */
public class SocketConn {

	/** Nothing received for this long, or a connection dropped by the peer, is a net timeout. */
	public static final long TIMEOUT = 30000L;
	/** After this long without a packet a ping (type 242) is sent; the server answers 243. */
	public static final long PING_INTERVAL = 10000L;
	public static final int TYPE_PING = 242;

	private final ConcurrentLinkedQueue<Packet> incoming = new ConcurrentLinkedQueue<Packet>();
	private Socket socket;
	private WriteThread writer;
	private Thread reader;
	private volatile boolean ok;
	private volatile boolean lost;
	private volatile long lastPing;
	private volatile long lastReceive;
	private boolean netTimeout;

	/**
	 * Opens the connection to "host:port" on a new reader thread; with wait true the call returns
	 * only after the connect attempt has ended. Requests made meanwhile are sent once connected.
	 */
	public void openDirect(String address, boolean wait) {
		close();
		int colon = address.lastIndexOf(':');
		final String host = address.substring(0, colon);
		final int port = Integer.parseInt(address.substring(colon + 1).trim());
		final WriteThread w = new WriteThread(this);
		writer = w;
		lost = false;
		lastPing = 0;
		lastReceive = System.currentTimeMillis();
		final Socket s = new Socket();
		socket = s;
		reader = new Thread("ReadThread") {
			public void run() {
				try {
					s.connect(new InetSocketAddress(host, port), 10000);
					s.setTcpNoDelay(true);
					ok = true;
					w.setOutput(new DataOutputStream(new BufferedOutputStream(s.getOutputStream())));
					DataInputStream dis = new DataInputStream(new BufferedInputStream(s.getInputStream()));
					while (true) {
						Packet p = Packet.read(dis);
						lastReceive = System.currentTimeMillis();
						incoming.add(p);
					}
				} catch (IOException e) {
					if (socket == s) {
						lost(e);
					}
				}
			}
		};
		reader.setDaemon(true);
		w.start();
		reader.start();
		Debug.i("SocketConn open " + address);
		if (wait) {
			try {
				while (!ok && !lost && reader.isAlive()) {
					Thread.sleep(10);
				}
			} catch (InterruptedException e) {
				// return at once
			}
		}
	}

	/** Called by the reader or writer thread when the socket fails while open. */
	void lost(IOException e) {
		Debug.w("SocketConn lost: " + e);
		ok = false;
		lost = true;
	}

	/** Queues a request for the writer thread (ConnPool.send has stamped the hero id). */
	public void handleClientRequest(Packet packet) {
		if (writer == null) {
			Debug.w("SocketConn not open, dropped type " + packet.getType());
			return;
		}
		writer.add(packet);
	}

	/** Hands every received packet to ConnPool.parsePacket(Packet); call on the UI thread. */
	public void parsePacket() {
		Packet p;
		while ((p = incoming.poll()) != null) {
			ConnPool.parsePacket(p);
		}
	}

	/**
	 * While connected, sends a ping when nothing arrived for PING_INTERVAL, and raises the
	 * net-timeout flag when nothing arrived for TIMEOUT or the connection was dropped.
	 */
	public void checkTimeout() {
		if (writer == null) {
			return;
		}
		long now = System.currentTimeMillis();
		if (lost || ok && now - lastReceive > TIMEOUT) {
			netTimeout = true;
			lost = false;
			lastReceive = now;
		} else if (ok && now - lastReceive > PING_INTERVAL && now - lastPing > PING_INTERVAL) {
			lastPing = now;
			ConnPool.send(new Packet(TYPE_PING));
		}
	}

	public boolean isNetTimeout() {
		return netTimeout;
	}

	public void setNetTimeout(boolean netTimeout) {
		this.netTimeout = netTimeout;
	}

	/** True while the socket is connected and has not failed. */
	public boolean isOK() {
		return ok;
	}

	/** Closes the socket and stops both threads; queued packets are dropped. */
	public void close() {
		ok = false;
		Socket s = socket;
		socket = null;
		if (writer != null) {
			writer.finish();
			writer = null;
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
		reader = null;
		incoming.clear();
		lost = false;
	}
}

package com.evrabex.net.handler;

import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;

/**
 * Base of the module handlers. type is the server module number (the high byte of every packet
 * type of this module, equal to the case label in ConnPool.parsePacket). Requests are built with
 * the low byte only, e.g. new Packet(3), and send() puts the module number into the high byte;
 * a type that already carries a module (e.g. 3416) is sent as it is.
 */
public abstract class Handler {

	protected int type;

	public Handler(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** Adds the module number to a low-byte type and sends the packet over ConnPool. */
	public void send(Packet packet) {
		if (packet.getType() >> 8 == 0) {
			packet.setType((type << 8) | packet.getType());
		}
		ConnPool.send(packet);
	}

	/** Called by ConnPool.parsePacket for each packet of this module; the low byte is the message. */
	public abstract void parse(Packet packet);
}

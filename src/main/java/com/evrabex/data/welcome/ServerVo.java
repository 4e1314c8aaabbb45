package com.evrabex.data.welcome;

import com.evrabex.net.Packet;

/**
 * One game server of the list the login server sends. state is 0 for a closed server, 1 to 3 for
 * its load; lable is 1 for a new server, 2 for a recommended one, other values for none.
 */
public class ServerVo {

	public short serverID;
	public String name;
	private String host;
	public int port;
	public byte state;
	public byte lable;

	/** Reads id, name, host, port, state and label, in that order. */
	public ServerVo(Packet packet) {
		serverID = packet.decodeShort();
		name = packet.decodeString();
		host = packet.decodeString();
		port = packet.decodeInt();
		state = packet.decodeByte();
		lable = packet.decodeByte();
	}

	public String getHost() {
		return host;
	}
}

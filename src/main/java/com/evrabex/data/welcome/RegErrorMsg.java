package com.evrabex.data.welcome;

import com.evrabex.net.Packet;

/**
 * One reason a register request was refused. The field says which input it is about (0 the
 * account, 1 the password, other values the whole form) and msg is the text to show.
 */
public class RegErrorMsg {

	public static final byte FIELD_ACCOUNT = 0;
	public static final byte FIELD_PASSWORD = 1;

	public byte field;
	public String msg;

	/** Reads a byte field and then the message string. */
	public RegErrorMsg(Packet packet) {
		field = packet.decodeByte();
		msg = packet.decodeString();
	}
}

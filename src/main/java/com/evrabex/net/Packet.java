package com.evrabex.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * One message between the client and the game server. A packet has a type (the high byte picks
 * the server module, see ConnPool.parsePacket, the low byte the message within it), an option
 * byte, an id (the hero id on requests, a message-specific id on replies) and a body. enter(...)
 * appends values to the body, and the decode methods read them back in the same order, from a
 * cursor that starts at the first body byte.
 * <p>
 * Byte format on the socket, every number big-endian:
 * <pre>
 * int    type
 * byte   option
 * int    id
 * int    body length n
 * n      body bytes
 * </pre>
 * Body values: byte as 1 byte, boolean as 1 byte (0 or 1), short as 2, int as 4, a String as a
 * short byte count followed by that many UTF-8 bytes (null is written as ""), a byte array as its
 * plain bytes (the reader is told the length).
 */
public class Packet {

	private int type;
	private byte option;
	private int id;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private byte[] body;
	private int pos;

	public Packet(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public byte getOption() {
		return option;
	}

	public void setOption(byte option) {
		this.option = option;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void enter(byte value) {
		out.write(value);
	}

	public void enter(boolean value) {
		out.write(value ? 1 : 0);
	}

	public void enter(short value) {
		out.write(value >> 8);
		out.write(value);
	}

	public void enter(int value) {
		out.write(value >> 24);
		out.write(value >> 16);
		out.write(value >> 8);
		out.write(value);
	}

	public void enter(String value) {
		byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
		enter((short) bytes.length);
		out.write(bytes, 0, bytes.length);
	}

	public void enter(byte[] value) {
		out.write(value, 0, value.length);
	}

	/** The body as written so far, or as read from the socket. */
	private byte[] body() {
		if (body == null || body.length != out.size()) {
			body = out.toByteArray();
		}
		return body;
	}

	public byte decodeByte() {
		return body()[pos++];
	}

	public boolean decodeBoolean() {
		return decodeByte() != 0;
	}

	public short decodeShort() {
		byte[] b = body();
		short v = (short) (((b[pos] & 0xFF) << 8) | (b[pos + 1] & 0xFF));
		pos += 2;
		return v;
	}

	public int decodeInt() {
		byte[] b = body();
		int v = ((b[pos] & 0xFF) << 24) | ((b[pos + 1] & 0xFF) << 16)
				| ((b[pos + 2] & 0xFF) << 8) | (b[pos + 3] & 0xFF);
		pos += 4;
		return v;
	}

	public String decodeString() {
		int len = decodeShort() & 0xFFFF;
		String s = new String(body(), pos, len, StandardCharsets.UTF_8);
		pos += len;
		return s;
	}

	public String[] decodeStrings(int count) {
		String[] strings = new String[count];
		for (int i = 0; i < count; i++) {
			strings[i] = decodeString();
		}
		return strings;
	}

	public byte[] decodeBytes(int len) {
		byte[] bytes = new byte[len];
		System.arraycopy(body(), pos, bytes, 0, len);
		pos += len;
		return bytes;
	}

	/** Writes the packet in the socket format given above. */
	public void write(DataOutputStream dos) throws IOException {
		byte[] b = out.toByteArray();
		dos.writeInt(type);
		dos.writeByte(option);
		dos.writeInt(id);
		dos.writeInt(b.length);
		dos.write(b);
		dos.flush();
	}

	/** Reads one packet in the socket format given above; blocks until it is complete. */
	public static Packet read(DataInputStream dis) throws IOException {
		Packet p = new Packet(dis.readInt());
		p.option = dis.readByte();
		p.id = dis.readInt();
		byte[] b = new byte[dis.readInt()];
		dis.readFully(b);
		p.out.write(b, 0, b.length);
		p.body = b;
		return p;
	}
}

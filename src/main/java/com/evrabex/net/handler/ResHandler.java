package com.evrabex.net.handler;

import com.evrabex.net.Packet;
import com.evrabex.net.ResInfo;

import java.util.Hashtable;

/**
 * Resource files the client lacks (module 15). Request 1 asks files of one resource type by name:
 * type byte, count byte, the names. Reply 2 carries the type byte, count byte and the names again,
 * then a ResInfo with the contents in the same order (size 0 when the server has no such file).
 * Downloads ask with reqRes and poll getRes each frame until it is not null.
 */
public class ResHandler extends Handler {

	private static final byte[] NONE = new byte[0];

	/** Received files by type + "/" + name; an empty array when the server has none. */
	private final Hashtable<String, byte[]> files = new Hashtable<String, byte[]>();

	public ResHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType() & 0xFF) {
		case 2:
			byte resType = packet.decodeByte();
			String[] names = packet.decodeStrings(packet.decodeByte());
			ResInfo info = ResInfo.read(packet);
			for (int i = 0; i < names.length && i < info.getFilesNum(); i++) {
				byte[] content = info.getFileContent(i);
				files.put(resType + "/" + names[i], content == null ? NONE : content);
			}
			break;
		}
	}

	public void reqRes(byte resType, String name) {
		reqRes(resType, new String[] { name });
	}

	public void reqRes(byte resType, String[] names) {
		Packet packet = new Packet(1);
		packet.enter(resType);
		packet.enter((byte) names.length);
		for (int i = 0; i < names.length; i++) {
			packet.enter(names[i]);
			// a new ask waits for the new answer
			files.remove(resType + "/" + names[i]);
		}
		send(packet);
	}

	/**
	 * A received file: null while it has not arrived, an empty array when the server has no such
	 * file. It stays here until the file is asked for again, so every download that asked for it at
	 * the same time gets it.
	 */
	public byte[] getRes(byte resType, String name) {
		return files.get(resType + "/" + name);
	}
}

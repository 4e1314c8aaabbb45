package com.evrabex.data.notice;

import com.evrabex.net.Packet;

/**
 * One notice of the square's notice board.
 */
public class Notice {

	public int id;
	public String title;
	public String content;
	public String time;

	/**
	 * Reads in packet order: id, title, content, time.
	 */
	public Notice(Packet packet) {
		id = packet.decodeInt();
		title = packet.decodeString();
		content = packet.decodeString();
		time = packet.decodeString();
	}
}

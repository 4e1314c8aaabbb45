package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/**
 * Handles mail (module 4). No screen of the client sends requests to this module or reads
 * its replies, so its packets are ignored.
 */
public class MailHandler extends Handler {

	public MailHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
	}
}

package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/**
 * Handles element skills (module 14). No screen of the client sends requests to this module or reads
 * its replies, so its packets are ignored.
 */
public class ElementHandler extends Handler {

	public ElementHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
	}
}

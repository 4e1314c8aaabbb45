package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/**
 * Handles messages the server pushes (module 23). No screen of the client sends requests to this module or reads
 * its replies, so its packets are ignored.
 */
public class PushToClientHandler extends Handler {

	public PushToClientHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
	}
}

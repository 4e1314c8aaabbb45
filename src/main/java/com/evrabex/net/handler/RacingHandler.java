package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/**
 * Handles racing (module 24). No screen of the client sends requests to this module or reads
 * its replies, so its packets are ignored.
 */
public class RacingHandler extends Handler {

	public RacingHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
	}
}

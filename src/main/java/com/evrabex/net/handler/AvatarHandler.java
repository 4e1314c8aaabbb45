package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/**
 * Handles avatars (module 20). No screen of the client sends requests to this module or reads
 * its replies, so its packets are ignored.
 */
public class AvatarHandler extends Handler {

	public AvatarHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
	}
}

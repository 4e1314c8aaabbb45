package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/**
 * Handles skills (module 7). No screen of the client sends requests to this module or reads
 * its replies, so its packets are ignored.
 */
public class SkillHandler extends Handler {

	public SkillHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
	}
}

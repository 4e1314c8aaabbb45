package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/**
 * Invite-friend gifts (module 19). Request 1 sends an invitation code; reply 2 carries the text
 * to show and raises inputCodeOption.
 */
public class InvitedFriHandler extends Handler {

	public boolean inputCodeOption;
	public String inputMess;

	public InvitedFriHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType() & 0xFF) {
		case 2:
			inputMess = packet.decodeString();
			inputCodeOption = true;
			break;
		}
	}

	public void reqInputCode(String code) {
		Packet packet = new Packet(1);
		packet.enter(code);
		send(packet);
	}
}

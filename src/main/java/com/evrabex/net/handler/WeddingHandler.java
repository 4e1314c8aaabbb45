package com.evrabex.net.handler;

import com.evrabex.data.marry.WeddingPo;
import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * Handles weddings (module 21). Request 1 (the weddings held now) is answered by 2 (a short count
 * and that many WeddingPo); request 3 (take a wedding gift) by 4 (option 0 taken, any other
 * refused, and a message).
 */
public class WeddingHandler extends Handler {

	public ArrayList<WeddingPo> weddings = new ArrayList<WeddingPo>();
	public boolean weddingListEnable;
	public boolean getGiftEnable;
	public byte getGiftOption;
	public String getGiftStr;

	public WeddingHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType() & 0xFF) {
		case 2: {
			weddings.clear();
			short count = packet.decodeShort();
			for (int i = 0; i < count; i++) {
				weddings.add(new WeddingPo(packet));
			}
			weddingListEnable = true;
			break;
		}
		case 4:
			getGiftOption = packet.getOption();
			getGiftStr = packet.decodeString();
			getGiftEnable = true;
			break;
		}
	}

	public void reqWeddingList() {
		send(new Packet(1));
	}

	public void reqGetGift(int weddingId) {
		Packet packet = new Packet(3);
		packet.enter(weddingId);
		send(packet);
	}
}

package com.evrabex.net.handler;

import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;

/**
 * Dungeons (module 6). Request 1 asks the goods a stage can drop (reply 2), request 3 chooses the
 * room's stage (answered by push 4). The server pushes 4
 * when the room master chose a stage (stage id, difficulty, seat mask), 6 with the dungeon data
 * and 8 when a stage was finished.
 */
public class PveHandler extends Handler {

	public ItemValue[] goods;
	public boolean passChooseEnable;
	public short passChooseId;
	public byte passChooseDif;
	public byte roomSeats;

	public PveHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType() & 0xFF) {
		case 2:
			goods = new ItemValue[packet.decodeByte()];
			for (int i = 0; i < goods.length; i++) {
				goods[i] = new ItemValue(packet);
			}
			break;
		case 4:
			passChooseId = packet.decodeShort();
			passChooseDif = packet.decodeByte();
			roomSeats = packet.decodeByte();
			passChooseEnable = true;
			break;
		case 6:
			MainlandDatas.getInstance().parsePass(packet);
			break;
		case 8:
			MainlandDatas.getInstance().finishPass(packet);
			break;
		}
	}

	/** The room master chooses a stage and difficulty; every player of the room gets push 4. */
	public void reqChoosePass(int passId, byte dif) {
		Packet packet = new Packet(3);
		packet.enter((short) passId);
		packet.enter(dif);
		send(packet);
	}

	public void reqGoods(int passId, byte dif) {
		Packet packet = new Packet(1);
		packet.enter((short) passId);
		packet.enter(dif);
		send(packet);
	}
}

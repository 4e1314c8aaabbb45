/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

/**
 * Module 6, PveHandler's requests: the goods a stage can drop (1, answered by 2) and the room
 * master's choice of stage (3, pushed to the whole room as 4 with the stage, difficulty and seat
 * mask). When a role enters the game it gets the dungeon table (login module push 251, as
 * MainlandDatas.pasre reads it) and its progress (push 6, as MainlandDatas.parsePass reads it):
 * three dungeons of three stages each, the first open to its last stage, the second to its first,
 * the third locked (it opens at level LOCKED_LEVEL).
 */
public class PveModule implements Module {

	private static final String[] DUP_NAMES = { "Forest", "Cave", "Volcano" };
	private static final int PASSES = 3;
	/** The level the last dungeon opens at; no stage of it is open. */
	static final short LOCKED_LEVEL = 20;

	@Override
	public void handle(Session s, Packet req) {
		switch (req.getType() & 0xFF) {
		case 1: {
			short passId = req.decodeShort();
			req.decodeByte();
			Packet p = Session.reply(req, 0);
			p.enter((byte) 3);
			for (int i = 0; i < 3; i++) {
				PodiumModule.writeItem(p, (short) 0, 3000 + passId * 10 + i, "Stage " + passId + " drop " + (i + 1),
						(short) 1);
			}
			s.send(p);
			break;
		}
		case 3: {
			short passId = req.decodeShort();
			byte dif = req.decodeByte();
			RoomModule.Room room = RoomModule.roomOf(s);
			if (room == null) {
				break;
			}
			room.passId = passId;
			room.dif = dif;
			Packet p = Session.push(6, 4);
			p.enter(passId);
			p.enter(dif);
			p.enter((byte) 0x7); // every seat open
			RoomModule.sendAll(room, p);
			break;
		}
		}
	}

	@Override
	public void roleEntered(Session s) {
		Packet table = Session.push(0, 251);
		table.setOption((byte) DUP_NAMES.length);
		table.setId(DUP_NAMES.length * PASSES);
		int index = 0;
		for (int d = 0; d < DUP_NAMES.length; d++) {
			table.enter((byte) PASSES); // passes of the dungeon
			table.enter((byte) (d + 1)); // dungeon id
			table.enter((byte) d); // position in the land
			table.enter(DUP_NAMES[d]);
			table.enter("fb_" + (d + 1));
			table.enter(false); // single player only
			for (int j = 0; j < PASSES; j++) {
				table.enter(index++);
				table.enter((byte) d);
				table.enter((byte) j);
				table.enter(j == PASSES - 1); // the last stage has the boss
			}
		}
		s.send(table);

		Packet progress = Session.push(6, 6);
		progress.setOption((byte) DUP_NAMES.length);
		for (int d = 0; d < DUP_NAMES.length; d++) {
			int id = d + 1;
			progress.enter((byte) id);
			boolean locked = d == DUP_NAMES.length - 1;
			progress.enter((byte) (locked ? 0 : 1)); // highest difficulty open
			for (int dif = 1; dif < 5; dif++) {
				// Stages up to this id are open at the difficulty; only difficulty 1 is open.
				int bar = dif != 1 || locked ? 0 : d == 0 ? id * 100 + PASSES : id * 100 + 1;
				progress.enter((short) bar);
				progress.enter((short) 0); // none finished
			}
		}
		progress.enter((byte) (DUP_NAMES.length * PASSES));
		for (int d = 0; d < DUP_NAMES.length; d++) {
			for (int j = 0; j < PASSES; j++) {
				progress.enter((short) ((d + 1) * 100 + j + 1));
				progress.enter("Normal");
				progress.enter(j % 6); // element of the stage's monsters
				progress.enter(DUP_NAMES[d] + " stage " + (j + 1));
			}
		}
		progress.enter((byte) DUP_NAMES.length);
		for (int d = 0; d < DUP_NAMES.length; d++) {
			progress.enter((byte) (d + 1));
			progress.enter(d == DUP_NAMES.length - 1 ? LOCKED_LEVEL : (short) 1); // level it opens at
		}
		s.send(progress);
	}
}

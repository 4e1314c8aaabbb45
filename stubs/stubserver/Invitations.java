/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

/**
 * Room invitations (room module push 28, RoomHandler.resInvite): when a role opens a room, every
 * other role online is invited to it (mode, inviter id and name, room id, stage id, difficulty).
 * An accepted invitation (27) needs no answer: RoomModule puts the role in the inviter's room
 * when it enters a room next.
 */
public class Invitations {

	static void roomOpened(Session master, short roomId, byte model, short passId, byte dif) {
		if (master.role == null) {
			return;
		}
		for (Session s : Online.all()) {
			if (s == master || s.role == null) {
				continue;
			}
			Packet p = Session.push(3, 28);
			p.enter(model);
			p.enter(master.role.id);
			p.enter(master.role.name);
			p.enter(roomId);
			p.enter((int) passId);
			p.enter((int) dif);
			s.send(p);
		}
	}
}

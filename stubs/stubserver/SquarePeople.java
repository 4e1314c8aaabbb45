/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * The players shown standing in the town square (room module, push 26): the roles of the other
 * accounts, at most ten, each as id, name, gender and equipment; the count is the option.
 */
public class SquarePeople {

	private static final int MAX = 10;

	static void send(Session s) {
		ArrayList<GameServer.Role> others = new ArrayList<GameServer.Role>();
		synchronized (GameServer.class) {
			for (GameServer.Account a : GameServer.accounts.values()) {
				if (a == s.account) {
					continue;
				}
				for (GameServer.Role r : a.roles) {
					if (others.size() < MAX) {
						others.add(r);
					}
				}
			}
		}
		Packet p = Session.push(3, 26);
		p.setOption((byte) others.size());
		for (GameServer.Role r : others) {
			p.enter(r.id);
			p.enter(r.name);
			p.enter(r.gender);
			RoleModule.writeEquip(p);
		}
		s.send(p);
	}
}

/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

import java.util.HashSet;

/**
 * Module 19, InvitedFriHandler's request: an invitation code (1, answered by 2 with the text to
 * show). A code is the id of another role; each role can enter one code.
 */
public class InviteModule implements Module {

	private final HashSet<Integer> used = new HashSet<Integer>();

	@Override
	public synchronized void handle(Session s, Packet req) {
		if ((req.getType() & 0xFF) != 1) {
			return;
		}
		String code = req.decodeString().trim();
		int roleId = s.role != null ? s.role.id : 0;
		String text;
		GameServer.Role inviter = null;
		try {
			inviter = findRole(Integer.parseInt(code));
		} catch (NumberFormatException e) {
			// not a role id
		}
		if (inviter == null || inviter.id == roleId) {
			text = "Unknown invitation code";
		} else if (!used.add(roleId)) {
			text = "You already entered a code";
		} else {
			text = "Code of " + inviter.name + " accepted";
		}
		Packet p = Session.reply(req, 0);
		p.enter(text);
		s.send(p);
	}

	private static GameServer.Role findRole(int id) {
		synchronized (GameServer.class) {
			for (GameServer.Account a : GameServer.accounts.values()) {
				for (GameServer.Role r : a.roles) {
					if (r.id == id) {
						return r;
					}
				}
			}
		}
		return null;
	}
}

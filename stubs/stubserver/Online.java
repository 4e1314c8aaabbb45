/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import java.util.ArrayList;

/**
 * The sessions whose role entered the game (added by ItemModule.roleEntered), for the messages
 * that go to other players: chat and invitations. Closed sessions are dropped when met.
 */
public class Online {

	private static final ArrayList<Session> sessions = new ArrayList<Session>();

	static synchronized void add(Session s) {
		if (!sessions.contains(s)) {
			sessions.add(s);
		}
	}

	static synchronized void remove(Session s) {
		sessions.remove(s);
	}

	/** The sessions online now, s included. */
	static synchronized ArrayList<Session> all() {
		return new ArrayList<Session>(sessions);
	}

	/** The session of the role with this name, or null. */
	static synchronized Session byName(String name) {
		for (Session s : sessions) {
			if (s.role != null && s.role.name.equals(name)) {
				return s;
			}
		}
		return null;
	}
}

/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import java.util.ArrayList;

/**
 * The sessions whose role entered the game (added by ItemModule.roleEntered), for the messages
 * that go to other players: chat and invitations. A message to a closed session goes nowhere.
 */
public class Online {

	private static final ArrayList<Session> sessions = new ArrayList<Session>();

	/** Adds the session in place of an earlier one of the same role. */
	static synchronized void add(Session s) {
		for (int i = sessions.size() - 1; i >= 0; i--) {
			Session old = sessions.get(i);
			if (old == s || old.role != null && s.role != null && old.role.id == s.role.id) {
				sessions.remove(i);
			}
		}
		sessions.add(s);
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

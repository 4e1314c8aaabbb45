/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

/**
 * Module 10, AttachHandler's requests: chat messages (1, sent on by ChatMessages as 2) and the
 * notices of the square's notice board (3, answered by 4 with a count and each Notice: id, title,
 * content, time).
 */
public class AttachModule implements Module {

	private static final String[][] NOTICES = {
			{ "Welcome", "Welcome to the town square. Tap a building to enter it.", "2026-12-01" },
			{ "Daily sign-in", "Sign in at the podium every day to collect gifts.", "2026-12-10" } };

	@Override
	public void handle(Session s, Packet req) {
		switch (req.getType() & 0xFF) {
		case 1:
			ChatMessages.send(s, req);
			break;
		case 3: {
			Packet p = Session.reply(req, 0);
			p.enter(NOTICES.length);
			for (int i = 0; i < NOTICES.length; i++) {
				p.enter(i + 1);
				p.enter(NOTICES[i][0]);
				p.enter(NOTICES[i][1]);
				p.enter(NOTICES[i][2]);
			}
			s.send(p);
			break;
		}
		}
	}
}

/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * Module 16, FameHallHandler's requests: the local (1), role (3) and guild (5) ranking lists and
 * the hero challenge list (7), answered by 2, 4, 6 and 8. The rows are the roles of every account
 * (guild lists have none), ranked by level, ten to a page from the asked start. search() answers
 * RoleHandler's search (module 1, 13) with the role list of the roles whose name holds the text.
 */
public class FameHallModule implements Module {

	private static final int PAGE = 10;

	@Override
	public void handle(Session s, Packet req) {
		int type = req.getType() & 0xFF;
		switch (type) {
		case 1:
		case 3:
		case 5: {
			byte start = req.decodeByte();
			byte sortBy = req.decodeByte();
			ArrayList<GameServer.Role> rows = type == 5 ? new ArrayList<GameServer.Role>() : roles(null);
			Packet p = Session.reply(req, req.getOption());
			writeRanking(p, s, rows, start, sortBy);
			s.send(p);
			break;
		}
		case 7: {
			req.decodeByte(); // level bracket
			byte start = req.decodeByte();
			ArrayList<GameServer.Role> rows = roles(null);
			Packet p = Session.reply(req, 0);
			p.enter(rows.size());
			p.enter(selfRank(s, rows));
			p.enter(100);
			int from = Math.max(start, 1) - 1;
			int count = Math.max(0, Math.min(PAGE, rows.size() - from));
			p.enter((byte) count);
			for (int i = from; i < from + count; i++) {
				GameServer.Role r = rows.get(i);
				// RoleChallengeData: id, ranking, name, level, fighting.
				p.enter(r.id);
				p.enter(i + 1);
				p.enter(r.name);
				p.enter(r.level);
				p.enter(100);
			}
			s.send(p);
			break;
		}
		}
	}

	/** Answers a name search (RoleModule, type 13) as the role list (16, 4). */
	static void search(Session s, Packet req) {
		String name = req.decodeString();
		Packet p = Session.push(16, 4);
		writeRanking(p, s, roles(name), (byte) 1, (byte) 1);
		s.send(p);
	}

	/** Every role (or those whose name holds text), highest level first. */
	private static ArrayList<GameServer.Role> roles(String text) {
		ArrayList<GameServer.Role> rows = new ArrayList<GameServer.Role>();
		synchronized (GameServer.class) {
			for (GameServer.Account a : GameServer.accounts.values()) {
				for (GameServer.Role r : a.roles) {
					if (text == null || r.name.contains(text)) {
						rows.add(r);
					}
				}
			}
		}
		java.util.Collections.sort(rows, new java.util.Comparator<GameServer.Role>() {
			public int compare(GameServer.Role a, GameServer.Role b) {
				return a.level != b.level ? b.level - a.level : a.id - b.id;
			}
		});
		return rows;
	}

	private static int selfRank(Session s, ArrayList<GameServer.Role> rows) {
		for (int i = 0; i < rows.size(); i++) {
			if (s.role != null && rows.get(i).id == s.role.id) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * Total, own rank, own order value, the page's row count, then each row as RoleRankingListData
	 * reads it (id, ranking, name, order, petId). The order value is the level (sort 1) or the
	 * honour points; petId is the role's pet for the pet sort (5), else 0.
	 */
	private static void writeRanking(Packet p, Session s, ArrayList<GameServer.Role> rows, byte start, byte sortBy) {
		p.enter(rows.size());
		p.enter(selfRank(s, rows));
		p.enter(s.role == null ? 0 : (sortBy == 1 ? s.role.level : s.role.honor));
		int from = Math.max(start, 1) - 1;
		int count = Math.max(0, Math.min(PAGE, rows.size() - from));
		p.enter((byte) count);
		for (int i = from; i < from + count; i++) {
			GameServer.Role r = rows.get(i);
			p.enter(r.id);
			p.enter((short) (i + 1));
			p.enter(r.name);
			p.enter(sortBy == 1 ? (int) r.level : r.honor);
			p.enter(sortBy == 5 ? PetModule.pet(r.id).id : 0);
		}
	}
}

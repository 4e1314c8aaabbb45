/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Module 11, SociatyHandler's requests: the member list (1 -> 2), a base contribution (3 -> 4),
 * harvest the world tree (5 -> 6), the world tree (7 -> 8), the hero's guild (13 -> push 12 with
 * the hero's rank, then 14), manage a member (15 -> 16), the guild list (17 -> 18), join a guild
 * (19 -> 20) and the guild dungeon team (21 -> push 10). One guild exists from the start, led by
 * a member who is not a player; whoever joins comes in at the lowest rank, and the first player
 * to join is made vice leader (with contribution enough for the world tree's harvest) so the
 * management menu has someone to act on.
 */
public class SociatyModule implements Module {

	/** A member of the guild. */
	static class Member {
		int id;
		String name;
		short level;
		byte rank;
		int contribution;
		byte gender;
	}

	static final int GUILD_ID = 1;
	static final String GUILD_NAME = "Starlight";
	private static final ArrayList<Member> members = new ArrayList<Member>();
	private static final ArrayList<Integer> team = new ArrayList<Integer>();
	private static boolean harvested;

	static {
		Member leader = new Member();
		leader.id = 90001;
		leader.name = "Elder Oak";
		leader.level = 30;
		leader.rank = 1;
		leader.contribution = 5000;
		members.add(leader);
		Member m = new Member();
		m.id = 90002;
		m.name = "Willow";
		m.level = 12;
		m.rank = 5;
		m.contribution = 200;
		m.gender = 1;
		members.add(m);
	}

	static synchronized Member member(int id) {
		for (Member m : members) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	/** The name of the role's guild, or "" when it has none. */
	static String guildNameOf(int roleId) {
		return member(roleId) != null ? GUILD_NAME : "";
	}

	@Override
	public void handle(Session s, Packet req) {
		int type = req.getType() & 0xFF;
		Member self = s.role != null ? member(s.role.id) : null;
		switch (type) {
		case 1: {
			Packet p = Session.reply(req, self == null ? 1 : 0);
			if (self != null) {
				synchronized (SociatyModule.class) {
					p.enter((short) members.size());
					for (Member m : members) {
						p.enter(m.id);
						p.enter(m.name);
						p.enter(m.level);
						p.enter(m.rank);
						p.enter(100 + m.level * 10); // fighting
						p.enter(m.contribution);
						p.enter(m.gender);
						p.enter(m.id == s.role.id ? 0 : 5); // hours offline
						p.enter(m.id == s.role.id); // online
					}
				}
			}
			s.send(p);
			break;
		}
		case 3: {
			byte kind = req.decodeByte();
			Packet p = Session.reply(req, 0);
			p.enter(kind);
			p.enter(kind * 50);
			s.send(p);
			break;
		}
		case 5: {
			harvested = true;
			s.send(Session.reply(req, self == null ? 1 : 0));
			break;
		}
		case 7: {
			Packet p = Session.reply(req, 0);
			p.enter((byte) (harvested ? 0 : 1)); // period: harvest time until harvested
			p.enter(120); // love value
			p.enter(100); // love value needed
			p.enter(harvested ? 10 : 300); // nutrient now
			p.enter(300); // nutrient total
			p.enter(20); // today's nutrient
			p.enter(50); // today's limit
			p.enter(250); // nutrient needed to harvest
			p.enter((short) 3); // days remaining
			p.enter(!harvested); // reward
			if (!harvested) {
				PodiumModule.writeItem(p, (short) 0, 4001, "Tree fruit", (short) 2);
			}
			s.send(p);
			break;
		}
		case 13: {
			if (self == null) {
				// Not in a guild: there is no guild to send.
				break;
			}
			Packet rank = Session.push(11, 12);
			rank.enter(self.rank);
			rank.enter(self.contribution);
			s.send(rank);
			Packet p = Session.reply(req, 0);
			p.enter(GUILD_ID);
			p.enter(GUILD_NAME);
			p.enter((short) 3);
			p.enter(members.get(0).name);
			p.enter((short) members.size());
			p.enter((short) 30);
			p.enter(10000); // wealth
			p.enter((short) 2); // world tree level
			p.enter("Welcome to the guild");
			s.send(p);
			break;
		}
		case 15:
			manage(s, req, self);
			break;
		case 17: {
			Packet p = Session.reply(req, 0);
			p.enter((short) 1);
			p.enter(GUILD_ID);
			p.enter(GUILD_NAME);
			p.enter((short) 3);
			p.enter(members.get(0).name);
			p.enter((short) members.size());
			p.enter((short) 30);
			s.send(p);
			break;
		}
		case 19:
			join(s, req);
			break;
		case 21: {
			if (req.getOption() == 1 && self != null && !team.contains(self.id)) {
				team.add(self.id);
			}
			Packet p = Session.push(11, 10);
			p.enter(team.isEmpty() ? 0 : team.get(0)); // captain
			synchronized (SociatyModule.class) {
				p.enter((byte) team.size());
				for (int id : team) {
					Member m = member(id);
					p.enter(m.id);
					p.enter(m.name);
					p.enter(m.level);
					p.enter(m.contribution);
					p.enter(100 + m.level * 10);
				}
			}
			s.send(p);
			break;
		}
		}
	}

	private void join(Session s, Packet req) {
		int id = req.decodeInt();
		if (s.role == null || id != GUILD_ID) {
			Packet p = Session.reply(req, 1);
			p.enter("No such guild");
			s.send(p);
			return;
		}
		synchronized (SociatyModule.class) {
			if (member(s.role.id) == null) {
				Member m = new Member();
				m.id = s.role.id;
				m.name = s.role.name;
				m.level = s.role.level;
				m.gender = s.role.gender;
				boolean firstPlayer = true;
				for (Member other : members) {
					if (other.id < 90000) {
						firstPlayer = false;
					}
				}
				m.rank = (byte) (firstPlayer ? 2 : 5);
				// the vice leader has given enough to the guild to harvest the world tree
				m.contribution = firstPlayer ? 200 : 0;
				members.add(m);
			}
		}
		Packet p = Session.reply(req, 0);
		p.enter(GUILD_NAME);
		s.send(p);
	}

	/** Expel (4), promote (5) or demote (6) a member of a lower rank than the one acting. */
	private void manage(Session s, Packet req, Member self) {
		byte action = req.decodeByte();
		int id = req.decodeInt();
		Member target = member(id);
		if (self == null || target == null || target.rank <= self.rank) {
			s.send(Session.reply(req, 1));
			return;
		}
		synchronized (SociatyModule.class) {
			if (action == 4) {
				members.remove(target);
				team.remove((Integer) target.id);
			} else if (action == 5 && target.rank > 2) {
				target.rank--;
			} else if (action == 6 && target.rank < 5) {
				target.rank++;
			}
		}
		Packet p = Session.reply(req, 0);
		p.enter(action);
		p.enter(id);
		p.enter(target.rank);
		s.send(p);
	}
}

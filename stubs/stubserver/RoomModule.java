/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Module 3, RoomHandler's requests: enter a room of a model (13, answered by 14), leave (17,
 * pushed to all as 18), ready (1, pushed as 2), cancel ready (3, pushed as 4), start (5: reply 6
 * to all, then the match 8 with the battle's start data), cancel the match (7: match 8 with
 * option 1), change the mode (9: pushed as 10) and answer a mode question (11, no reply); the roles
 * near a location (25) are answered by SquarePeople (26). Each session gets a room of its own and
 * is its master, unless it accepted an invitation (27, room id and inviter): the room it enters
 * next is then the inviter's, whose members get it as 16. The battle is the room's roles on the
 * map "arena1", with no rules here.
 */
public class RoomModule implements Module {

	/** Room model of a dungeon room (RoomInfo.MODLE_DUP). */
	static final byte MODEL_DUP = 2;
	/** The map file of every battle (assets/map/arena1). */
	static final String MAP_FILE = "arena1";

	/** A room and the sessions in it. */
	static class Room {
		short id;
		byte model;
		int masterId;
		short passId;
		byte dif = 1;
		boolean started;
		final ArrayList<Session> members = new ArrayList<Session>();
		final ArrayList<Integer> ready = new ArrayList<Integer>();
	}

	private static final ArrayList<Room> rooms = new ArrayList<Room>();
	private static short nextRoomId = 1;
	/** The room id of the invitation each session accepted last (27). */
	private static final HashMap<Session, Short> accepted = new HashMap<Session, Short>();

	/** The room the session is in, or null. */
	static synchronized Room roomOf(Session s) {
		for (Room r : rooms) {
			if (r.members.contains(s)) {
				return r;
			}
		}
		return null;
	}

	/** Sends p to every session of the room. */
	static void sendAll(Room room, Packet p) {
		ArrayList<Session> to;
		synchronized (RoomModule.class) {
			to = new ArrayList<Session>(room.members);
		}
		for (Session s : to) {
			s.send(p);
		}
	}

	@Override
	public void handle(Session s, Packet req) {
		switch (req.getType() & 0xFF) {
		case 13:
			enter(s, req);
			break;
		case 25:
			SquarePeople.send(s);
			break;
		case 27:
			synchronized (RoomModule.class) {
				accepted.put(s, req.decodeShort());
			}
			break;
		case 17:
			quit(s);
			break;
		case 1:
		case 3:
			ready(s, req, (req.getType() & 0xFF) == 1);
			break;
		case 5:
			start(s, req);
			break;
		case 7: {
			Room room = roomOf(s);
			if (room != null) {
				room.started = false;
				Packet p = Session.push(3, 8);
				p.setOption((byte) 1);
				sendAll(room, p);
			}
			break;
		}
		case 9: {
			Room room = roomOf(s);
			if (room != null && room.masterId == s.role.id) {
				byte mode = req.decodeByte();
				room.model = mode;
				Packet p = Session.push(3, 10);
				p.enter(mode);
				sendAll(room, p);
			} else {
				s.send(Session.reply(req, 1));
			}
			break;
		}
		}
	}

	/**
	 * Puts the session in the open room of the invitation it accepted, or else in a new room of
	 * the model, of which it is the master.
	 */
	private void enter(Session s, Packet req) {
		if (s.role == null) {
			s.send(Session.reply(req, 1));
			return;
		}
		quit(s);
		byte model = req.getOption();
		Room room = null;
		synchronized (RoomModule.class) {
			Short invited = accepted.remove(s);
			for (Room r : rooms) {
				if (invited != null && r.id == invited) {
					room = r;
				}
			}
			if (room == null) {
				room = new Room();
				room.id = nextRoomId++;
				room.model = model;
				room.masterId = s.role.id;
				rooms.add(room);
			}
			room.members.add(s);
		}
		Packet p = Session.reply(req, 0);
		writeRoom(p, room);
		p.enter((byte) room.members.size());
		for (int i = 0; i < room.members.size(); i++) {
			writeMember(p, room, room.members.get(i), i);
		}
		s.send(p);
		if (room.masterId != s.role.id) {
			Packet in = Session.push(3, 16);
			writeMember(in, room, s, room.members.size() - 1);
			for (Session m : room.members) {
				if (m != s) {
					m.send(in);
				}
			}
			return;
		}
		Invitations.roomOpened(s, room.id, room.model, room.passId, room.dif);
	}

	/** RoomInfo.createForJoin's layout. */
	private void writeRoom(Packet p, Room room) {
		p.enter(room.id);
		p.enter(room.masterId);
		p.enter((short) 1); // map id
		p.enter(room.model);
		p.enter("Room " + room.id);
		p.enter(true); // crater
		p.enter(true); // local
		if (room.model == MODEL_DUP) {
			p.enter(room.passId);
			p.enter(room.dif);
		}
		p.enter(SociatyModule.guildNameOf(room.masterId).length() > 0); // guild mode: the host has a guild
		p.enter((byte) room.members.size());
	}

	/** A member as PlayerRoomInfo(Packet) reads it, ready when marked so (the master always). */
	private void writeMember(Packet p, Room room, Session m, int seat) {
		GameServer.Role r = m.role;
		boolean isReady = r.id == room.masterId || room.ready.contains(r.id);
		p.enter(r.id);
		p.enter((byte) 0); // vip
		p.enter(r.level);
		p.enter(r.name);
		p.enter(SociatyModule.guildNameOf(r.id));
		p.enter(0); // ranking
		p.enter(0); // winCount
		p.enter(0); // battleCount
		p.enter(100); // fighting
		p.enter((byte) seat);
		p.enter(r.gender);
		p.enter((byte) 0); // attack strength level
		p.enter((byte) 0); // defense strength level
		p.enter(0); // medal image
		p.enter((byte) (isReady ? 0 : 1)); // state: 0 ready, 1 waiting
		RoleModule.writeEquip(p);
	}

	/** Leaves the session's room; the others (and the session) get 18 with the role id. */
	static void quit(Session s) {
		Room room = roomOf(s);
		if (room == null) {
			return;
		}
		Packet p = Session.push(3, 18);
		p.enter(s.role.id);
		sendAll(room, p);
		synchronized (RoomModule.class) {
			room.members.remove(s);
			room.ready.remove((Integer) s.role.id);
			if (room.members.isEmpty()) {
				rooms.remove(room);
			} else if (room.masterId == s.role.id) {
				room.masterId = room.members.get(0).role.id;
			}
		}
	}

	private void ready(Session s, Packet req, boolean ready) {
		Room room = roomOf(s);
		if (room == null) {
			s.send(Session.reply(req, 1));
			return;
		}
		synchronized (RoomModule.class) {
			room.ready.remove((Integer) s.role.id);
			if (ready) {
				room.ready.add(s.role.id);
			}
		}
		Packet p = Session.reply(req, 0);
		p.enter(s.role.id);
		sendAll(room, p);
	}

	/** The master starts: 6 to all, then the match with the battle's start data. */
	private void start(Session s, Packet req) {
		Room room = roomOf(s);
		if (room == null || room.masterId != s.role.id) {
			s.send(Session.reply(req, 1));
			return;
		}
		if (req.getOption() == 1) {
			room.passId = req.decodeShort();
			room.dif = req.decodeByte();
		}
		room.started = true;
		sendAll(room, Session.reply(req, 0));
		Packet m = Session.push(3, 8);
		writeMatch(m, room);
		sendAll(room, m);
	}

	/** RoomHandler.resGameStart's layout: the map, the wind, the players and no elements. */
	private void writeMatch(Packet p, Room room) {
		p.enter((short) 1); // map id
		p.enter(MAP_FILE);
		p.enter("Arena");
		p.enter(false); // hole mode
		p.enter(true); // show wind
		p.enter((byte) 0); // wind factor
		p.enter((byte) 1); // wind amplify
		ArrayList<Session> members;
		synchronized (RoomModule.class) {
			members = new ArrayList<Session>(room.members);
		}
		p.enter((byte) (members.size() + BattleModule.opponents(members.size())));
		for (int i = 0; i < members.size(); i++) {
			// Alternate sides: map ids up to 20 are one team, above 20 the other.
			byte mapID = (byte) (i % 2 == 0 ? 1 + i : 21 + i);
			writeGamePlayer(p, members.get(i).role, mapID, (short) (150 + i * 160), (short) 200);
		}
		if (BattleModule.opponents(members.size()) > 0) {
			BattleModule.writeOpponent(p);
		}
		p.enter((byte) 0); // elements
		BattleModule.begin(members);
	}

	/** A player as GamePlayerVo(Packet) reads it (type 0, no pet). */
	static void writeGamePlayer(Packet p, GameServer.Role r, byte mapID, short x, short y) {
		// direct: face the other side
		writeGamePlayer(p, r.id, r.level, mapID, x, y, (byte) (mapID <= 20 ? 1 : 0), r.name, r.gender, 1000,
				(short) 45, (byte) 0, (short) 0, (short) 90);
	}

	/**
	 * A fighter as GamePlayerVo(Packet) reads it, with no pet: hp is also its hp max; type 0 is a
	 * player, -1 one the server plays; minAngle and maxAngle are PlayerData's aiming range.
	 */
	static void writeGamePlayer(Packet p, int id, short level, byte mapID, short x, short y, byte direct, String name,
			byte gender, int hp, short angle, byte type, short minAngle, short maxAngle) {
		p.enter(id);
		p.enter(level);
		p.enter(mapID);
		p.enter(x);
		p.enter(y);
		p.enter(direct);
		p.enter(name);
		p.enter(gender);
		p.enter(hp); // hp
		p.enter(hp); // hp max
		p.enter(100); // attack
		p.enter(100); // defence
		p.enter((short) 0); // anger
		p.enter((short) 100); // anger max
		p.enter(false); // hide
		p.enter(angle);
		p.enter(type); // player type
		p.enter((short) 40); // width
		p.enter((short) 60); // height
		p.enter((short) 100); // damage
		p.enter((short) 100); // damage percent
		p.enter((byte) 0); // absorb
		RoleModule.writeEquip(p);
		p.enter(false); // pet
		p.enter((byte) 0); // vip level
		p.enter(minAngle); // PlayerData: min angle
		p.enter(maxAngle); // max angle
		p.enter((byte) 3); // bomb
		p.enter(""); // faction
		p.enter((short) 20); // age
		p.enter((byte) 0); // star
		p.enter(false); // throw (inverted on the wire)
		p.enter(false); // can add friend
		p.enter(100); // fighting
	}
}

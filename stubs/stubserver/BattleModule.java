/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * Module 5, BattleHandler's requests: a plain battle between the players of a room (and, for a
 * player alone, a training opponent the server plays, who never acts). RoomModule starts it with
 * begin() when it sends the match. Once every player has loaded (1), the turns go round the
 * living fighters (6); the player in turn fires and reports the hits its shells made (13), which
 * take off hp as the client computed them (22 to all), or gives the turn up (7); the other players
 * see its shells (11 relayed as 26). A player who
 * flies out (5) or quits (15) falls. When one side is down, each player gets the game over (20).
 * The hp skill (3 with index 6) gives back 200 hp (14), a fallen player's flower or egg (17) 50 hp
 * to or from its target (10). No rules beyond what the client sends.
 */
public class BattleModule implements Module {

	/** Id of the training opponent. */
	static final int TRAINER_ID = 90001;
	static final int HP = 1000;
	/** The training opponent has less hp than a player: two good hits fell it. */
	static final int TRAINER_HP = 600;

	/** One fighter: a player's session, or null for the trainer. */
	static class Fighter {
		int id;
		byte mapID;
		int hp = HP;
		Session s;
		boolean loaded;

		int team() {
			return mapID <= 20 ? 0 : 1;
		}
	}

	/** A running battle. */
	static class Battle {
		final ArrayList<Fighter> fighters = new ArrayList<Fighter>();
		int turn = -1;
		short round;
		boolean started;
		boolean over;
	}

	private static final ArrayList<Battle> battles = new ArrayList<Battle>();

	/** How many training opponents a match of that many players gets: one for a player alone. */
	static int opponents(int members) {
		return members == 1 ? 1 : 0;
	}

	/** The training opponent as GamePlayerVo(Packet) reads it: played by the server (type -1). */
	static void writeOpponent(Packet p) {
		// On the other side (map id 22), facing left, played by the server (type -1).
		RoomModule.writeGamePlayer(p, TRAINER_ID, (short) 1, (byte) 22, (short) 650, (short) 200, (byte) 0, "Trainer",
				(byte) 0, TRAINER_HP, (short) 0, (byte) -1, (short) 20, (short) 70);
	}

	/**
	 * Starts the battle of a match: the members with the map ids RoomModule gave them (odd
	 * places on the other side), and the trainer when a player is alone.
	 */
	static synchronized void begin(ArrayList<Session> members) {
		for (Session m : members) {
			Battle old = battleOf(m);
			if (old != null) {
				battles.remove(old);
			}
		}
		Battle b = new Battle();
		for (int i = 0; i < members.size(); i++) {
			Fighter f = new Fighter();
			f.s = members.get(i);
			f.id = f.s.role.id;
			f.mapID = (byte) (i % 2 == 0 ? 1 + i : 21 + i);
			b.fighters.add(f);
		}
		if (opponents(members.size()) > 0) {
			Fighter t = new Fighter();
			t.id = TRAINER_ID;
			t.hp = TRAINER_HP;
			t.mapID = 22;
			t.loaded = true;
			b.fighters.add(t);
		}
		battles.add(b);
	}

	private static synchronized Battle battleOf(Session s) {
		for (Battle b : battles) {
			for (Fighter f : b.fighters) {
				if (f.s == s) {
					return b;
				}
			}
		}
		return null;
	}

	private static Fighter fighter(Battle b, int id) {
		for (Fighter f : b.fighters) {
			if (f.id == id) {
				return f;
			}
		}
		return null;
	}

	private static Fighter fighterOf(Battle b, Session s) {
		for (Fighter f : b.fighters) {
			if (f.s == s) {
				return f;
			}
		}
		return null;
	}

	private static void sendAll(Battle b, Packet p) {
		for (Fighter f : b.fighters) {
			if (f.s != null) {
				f.s.send(p);
			}
		}
	}

	@Override
	public void handle(Session s, Packet req) {
		Battle b = battleOf(s);
		if (b == null) {
			GameServer.log("battle request " + (req.getType() & 0xFF) + " outside a battle");
			return;
		}
		synchronized (b) {
			Fighter me = fighterOf(b, s);
			switch (req.getType() & 0xFF) {
			case 1:
				loadPercent(b, me, req.decodeByte());
				break;
			case 3: {
				req.decodeInt();
				byte index = req.decodeByte();
				if (index == 6 && isTurn(b, me)) {
					me.hp = Math.min(HP, me.hp + 200);
					Packet p = Session.push(5, 14);
					p.setId(me.id);
					p.enter((short) 200);
					sendAll(b, p);
					nextTurn(b);
				}
				break;
			}
			case 5:
				// a flight out of the map counts for the player in turn (watchers see it too)
				if (!isTurn(b, me)) {
					break;
				}
				// falls through
			case 15:
				me.hp = 0;
				sendHp(b, me);
				if (!checkOver(b) && isTurn(b, me)) {
					nextTurn(b);
				}
				break;
			case 7:
				if (isTurn(b, me)) {
					nextTurn(b);
				}
				break;
			case 13:
				hits(b, me, req);
				break;
			case 17:
				deadAction(b, me, req.decodeByte(), req.decodeByte());
				break;
			case 11:
				relayAttack(b, me, req);
				break;
			default:
				// 9 positions: the client plays them itself
				break;
			}
		}
	}

	private static boolean isTurn(Battle b, Fighter f) {
		return !b.over && b.turn >= 0 && b.fighters.get(b.turn) == f;
	}

	/** Tells the others; the first round begins when every player has loaded. */
	private static void loadPercent(Battle b, Fighter me, byte percent) {
		Packet p = Session.push(5, 4);
		p.enter(me.id);
		p.enter(percent);
		for (Fighter f : b.fighters) {
			if (f.s != null && f != me) {
				f.s.send(p);
			}
		}
		if (percent >= 100) {
			me.loaded = true;
		}
		if (!b.started) {
			for (Fighter f : b.fighters) {
				if (!f.loaded) {
					return;
				}
			}
			b.started = true;
			nextTurn(b);
		}
	}

	/** The next living fighter's turn (6); the trainer's turn passes at once. */
	private static void nextTurn(Battle b) {
		for (int n = 0; n < b.fighters.size() * 2 && !b.over; n++) {
			int next = (b.turn + 1) % b.fighters.size();
			if (next <= b.turn || b.turn < 0) {
				b.round++;
			}
			b.turn = next;
			Fighter f = b.fighters.get(next);
			if (f.hp <= 0) {
				continue;
			}
			Packet p = Session.push(5, 6);
			p.enter(f.id);
			p.enter(b.round);
			// RoundInfo: the wind changes each round, between -10 and 10
			p.enter((byte) (b.round * 7 % 21 - 10));
			p.enter(true); // may fly
			p.enter((byte) 1); // power skill on offer
			p.enter(true); // hp skill
			sendAll(b, p);
			if (f.s != null) {
				return;
			}
		}
	}

	/** An attack is shown to the other players as it was sent (26). */
	private static void relayAttack(Battle b, Fighter me, Packet req) {
		Packet p = Session.push(5, 26);
		p.enter(req.decodeInt());
		p.enter(req.decodeByte());
		byte count = req.decodeByte();
		p.enter(count);
		for (int i = 0; i < count; i++) {
			p.enter(req.decodeByte());
			p.enter(req.decodeShort());
			p.enter(req.decodeByte());
		}
		for (Fighter f : b.fighters) {
			if (f.s != null && f != me) {
				f.s.send(p);
			}
		}
	}

	/** The hits of an action: each target loses the damage the client computed. */
	private static void hits(Battle b, Fighter me, Packet req) {
		req.decodeInt();
		byte count = req.decodeByte();
		for (int i = 0; i < count; i++) {
			Fighter t = fighter(b, req.decodeInt());
			int damage = req.decodeInt();
			if (t != null) {
				t.hp = Math.max(0, t.hp - damage);
				sendHp(b, t);
			}
		}
		if (!checkOver(b) && isTurn(b, me)) {
			nextTurn(b);
		}
	}

	private static void sendHp(Battle b, Fighter f) {
		Packet p = Session.push(5, 22);
		p.enter(f.id);
		p.enter(f.hp);
		sendAll(b, p);
	}

	/** A flower gives the target 50 hp, an egg takes 50 (effect 2 of the death actions). */
	private static void deadAction(Battle b, Fighter me, byte action, byte targetMapID) {
		Fighter t = null;
		for (Fighter f : b.fighters) {
			if (f.mapID == targetMapID) {
				t = f;
			}
		}
		if (t == null || me.hp > 0) {
			return;
		}
		Packet p = Session.push(5, 10);
		p.setOption(action);
		p.setId(me.id);
		p.enter((byte) 2);
		p.enter(targetMapID);
		p.enter((short) 50);
		sendAll(b, p);
		t.hp = action == 0 ? Math.min(HP, t.hp + 50) : Math.max(0, t.hp - 50);
		checkOver(b);
	}

	/** When a side has no fighter left, each player gets its game over (20) and the room opens. */
	private static boolean checkOver(Battle b) {
		boolean[] alive = new boolean[2];
		for (Fighter f : b.fighters) {
			if (f.hp > 0) {
				alive[f.team()] = true;
			}
		}
		if (alive[0] && alive[1]) {
			return false;
		}
		b.over = true;
		for (Fighter f : b.fighters) {
			if (f.s == null) {
				continue;
			}
			boolean win = alive[f.team()];
			Packet p = Session.push(5, 20);
			p.setOption((byte) 0);
			p.enter(win);
			p.enter((short) (win ? 100 : 50)); // base exp
			p.enter((short) (win ? 20 : 0)); // extra exp
			p.enter((short) (win ? 50 : 20)); // base gold
			p.enter((short) 0); // extra gold
			p.enter((short) (win ? 10 : 0)); // base honour
			p.enter((short) 0); // extra honour
			for (int i = 0; i < 6; i++) {
				p.enter(false); // awards
			}
			p.enter((byte) 0); // lottery items
			p.enter(false); // pet
			f.s.send(p);
			RoomModule.Room room = RoomModule.roomOf(f.s);
			if (room != null) {
				room.started = false;
			}
		}
		synchronized (BattleModule.class) {
			battles.remove(b);
		}
		return true;
	}
}

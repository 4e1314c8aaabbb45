/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

/**
 * Module 1, RoleHandler's requests: enter the game with a role (1), a role's detail (3), make
 * friends (5), property tooltips (11) and account settings (15); a search (13) is answered by
 * FameHallModule with the matching role list. The others (fashion switch, rename card) get no
 * reply from this module.
 */
public class RoleModule implements Module {

	@Override
	public void handle(Session s, Packet req) {
		switch (req.getType() & 0xFF) {
		case 1:
			roleLogin(s, req);
			break;
		case 3:
			friendsDetail(s, req);
			break;
		case 5:
			s.send(Session.reply(req, 0));
			break;
		case 11: {
			// The option is the number of tooltip entries; none.
			s.send(Session.reply(req, 0));
			break;
		}
		case 13:
			FameHallModule.search(s, req);
			break;
		case 15:
			s.send(Session.reply(req, 0));
			break;
		case 17: {
			// rename: the new name is kept and sent back (18)
			String name = req.decodeString();
			if (s.role != null) {
				s.role.name = name;
			}
			Packet p = Session.reply(req, 0);
			p.enter(name);
			s.send(p);
			break;
		}
		}
	}

	/** Option 0 with the hero (HeroData.setData), then every module's roleEntered. */
	private void roleLogin(Session s, Packet req) {
		int roleId = req.decodeInt();
		GameServer.Role r = null;
		if (s.account != null) {
			for (GameServer.Role each : s.account.roles) {
				if (each.id == roleId) {
					r = each;
				}
			}
		}
		if (r == null) {
			Packet p = Session.reply(req, 1);
			p.enter("No such role");
			s.send(p);
			return;
		}
		s.role = r;
		Packet p = Session.reply(req, 0);
		p.setId(r.id);
		writeHero(p, r);
		s.send(p);
		for (Module m : GameServer.modules()) {
			if (m != null) {
				m.roleEntered(s);
			}
		}
	}

	/** The hero in HeroData.setData's order. */
	static void writeHero(Packet p, GameServer.Role r) {
		p.enter(r.name);
		p.enter(r.level);
		p.enter(r.gender);
		p.enter(""); // simpleArea
		p.enter(""); // title
		p.enter(0); // rankExp
		p.enter(1); // rankLevel
		p.enter(100); // rankMaxExp
		p.enter(100); // fighting
		p.enter(0); // ranking
		p.enter((byte) 0); // winRate
		p.enter(0); // exp
		p.enter(100); // maxExp
		p.enter(100); // attack
		p.enter(100); // defense
		p.enter((short) 10); // agility
		p.enter((short) 10); // luck
		p.enter((short) 0); // hurt
		p.enter((short) 0); // armor
		p.enter((short) 0); // cirt
		p.enter(1000); // life
		p.enter((short) 0); // ignoreDefAtt
		p.enter((short) 0); // dodge
		p.enter((short) 0); // ias
		p.enter(r.ticket);
		p.enter(0); // gifts
		p.enter(r.honor);
		p.enter(r.gold);
		p.enter(SociatyModule.guildNameOf(r.id)); // guildName
		p.enter(""); // job
		p.enter(""); // lover
		p.enter(""); // master
		p.enter((short) 0); // skillPoints
		writeEquip(p);
		p.enter(false); // isVip
		p.enter((byte) 0); // vipLevel
		p.enter(false); // doubleExp
		p.enter(false); // doubleHonor
		for (int i = 0; i < 4; i++) {
			p.enter((short) 0); // avatarProAdd
		}
		p.enter(false); // lbsOpen
		p.enter(false); // noPrompt
		p.enter(false); // refuseInvite
		p.enter((short) 99); // commentOpenLevel
		p.enter(""); // commentUrl
		p.enter((byte) 1); // guideOverStep: the guide is over, so no guide task follows
		p.enter(false); // openLocalOrInterService
		p.enter(false); // isSetBagPassword
		p.enter((byte) 0); // marryStatus
	}

	/** EquipData: cloth, weapon, head, fashion, weaponFront, drawFashionDress. */
	static void writeEquip(Packet p) {
		p.enter("");
		p.enter("");
		p.enter("");
		p.enter("");
		p.enter((byte) 0);
		p.enter(false);
	}

	/** Option 0 with the role as PlayerRoomInfo(Packet) reads it, or 1 with an error. */
	private void friendsDetail(Session s, Packet req) {
		int roleId = req.decodeInt();
		GameServer.Role r = null;
		synchronized (GameServer.class) {
			for (GameServer.Account a : GameServer.accounts.values()) {
				for (GameServer.Role each : a.roles) {
					if (each.id == roleId) {
						r = each;
					}
				}
			}
		}
		if (r == null) {
			Packet p = Session.reply(req, 1);
			p.enter("No such role");
			s.send(p);
			return;
		}
		Packet p = Session.reply(req, 0);
		writePlayer(p, r, (byte) 0);
		s.send(p);
	}

	/** A role as PlayerRoomInfo(Packet) reads it. */
	static void writePlayer(Packet p, GameServer.Role r, byte seat) {
		p.enter(r.id);
		p.enter((byte) 0); // vip
		p.enter(r.level);
		p.enter(r.name);
		p.enter(""); // guildName
		p.enter(0); // ranking
		p.enter(0); // winCount
		p.enter(0); // battleCount
		p.enter(100); // fighting
		p.enter(seat);
		p.enter(r.gender);
		p.enter((byte) 0); // attack strength level
		p.enter((byte) 0); // defense strength level
		p.enter(0); // medal image
		p.enter((byte) 1); // state: waiting
		writeEquip(p);
	}
}

/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

/**
 * Module 0, the login traffic of LoginHandler: version check (248), SMS info (35), register (18),
 * login (16), server list (28), role list (20), create role (22), close-server info (244), bind
 * state (37), tips (96), reconnect (192, answered with option 1: no battle to resume) and the
 * connection's ping (242).
 */
public class LoginModule implements Module {

	@Override
	public void handle(Session s, Packet req) {
		switch (req.getType() & 0xFF) {
		case 248:
			checkVersion(s, req);
			break;
		case 35:
			smsInfo(s, req);
			break;
		case 18:
			register(s, req);
			break;
		case 16:
			login(s, req);
			break;
		case 28:
			serverList(s, req);
			break;
		case 20:
			roleList(s, req);
			break;
		case 22:
			createRole(s, req);
			break;
		case 244: {
			Packet p = Session.reply(req, 0);
			p.enter("");
			s.send(p);
			break;
		}
		case 37: {
			Packet p = Session.reply(req, 0);
			p.enter(false);
			s.send(p);
			break;
		}
		case 242:
			s.send(Session.reply(req, 0));
			break;
		case 192:
			// A reconnect with the login token: the stand-in keeps no battle to go back to.
			s.account = GameServer.accountByToken(req.decodeString());
			s.send(Session.reply(req, 1));
			break;
		case 96: {
			// The tips the loading screen shows in turn.
			Packet p = Session.reply(req, 0);
			p.enter((byte) 2);
			p.enter("Set the angle and hold to choose the power.");
			p.enter("Wind moves every shot: watch the wind mark.");
			s.send(p);
			break;
		}
		}
	}

	/** Option 1 with link, version and size when GameServer.updateLink is set, else option 0. */
	private void checkVersion(Session s, Packet req) {
		byte main = req.decodeByte();
		byte sub = req.decodeByte();
		if (GameServer.updateLink == null) {
			s.send(Session.reply(req, 0));
			return;
		}
		Packet p = Session.reply(req, 1);
		p.enter(GameServer.updateLink);
		p.enter(main);
		p.enter((byte) (sub + 1));
		p.enter(GameServer.updateSize);
		s.send(p);
	}

	/**
	 * The SMS prefix and number (for the quick register's bind and the password reset), and the
	 * links of the links box (RegLogin types 1 to 5) on the HTTP stand-in.
	 */
	private void smsInfo(Session s, Packet req) {
		Packet p = Session.reply(req, 0);
		p.enter("GN ");
		p.enter("8088");
		p.enter((byte) 5);
		for (byte type = 1; type <= 5; type++) {
			p.enter(type);
			p.enter(HttpStub.baseUrl() + "/link/" + type);
		}
		s.send(p);
	}

	private void register(Session s, Packet req) {
		String name = req.decodeString();
		String password = req.decodeString();
		String error = null;
		byte field = 0;
		GameServer.Account a = null;
		if (name.length() == 0) {
			error = "Enter an account";
		} else if (password.length() == 0) {
			error = "Enter a password";
			field = 1;
		} else {
			a = GameServer.addAccount(name, password);
			if (a == null) {
				error = "This account already exists";
			}
		}
		if (error != null) {
			Packet p = Session.reply(req, 1);
			p.enter((byte) 1);
			p.enter(field);
			p.enter(error);
			s.send(p);
			return;
		}
		s.account = a;
		s.send(loginOk(req, a, false));
	}

	/** The LoginHandler.resLogin / resRegister success body (resRegister has no UCSid flag). */
	private Packet loginOk(Packet req, GameServer.Account a, boolean ucsFlag) {
		Packet p = Session.reply(req, 0);
		p.setId(a.userId);
		p.enter(a.token);
		p.enter((short) 1);
		p.enter(a.roles.isEmpty() ? 0 : a.roles.get(0).id);
		p.enter((short) 0);
		if (ucsFlag) {
			p.enter(false);
		}
		return p;
	}

	private void login(Session s, Packet req) {
		String name = req.decodeString();
		String password = req.decodeString();
		GameServer.Account a;
		synchronized (GameServer.class) {
			a = GameServer.accounts.get(name);
		}
		if (a == null || !a.password.equals(password)) {
			Packet p = Session.reply(req, 1);
			p.enter(name.length() == 0 ? "Enter an account" : "Wrong account or password");
			s.send(p);
			return;
		}
		s.account = a;
		s.send(loginOk(req, a, true));
	}

	/** One server: this one. */
	private void serverList(Session s, Packet req) {
		Packet p = Session.reply(req, 0);
		p.enter((short) 1);
		p.enter((short) 1);
		p.enter("Local server");
		p.enter(GameServer.HOST);
		p.enter(GameServer.port());
		p.enter((byte) 1);
		p.enter((byte) 0);
		s.send(p);
	}

	/**
	 * The account is the one of the token (the first string); option 0 with its roles, or 1 when
	 * it has none (the client then creates one).
	 */
	private void roleList(Session s, Packet req) {
		GameServer.Account a = GameServer.accountByToken(req.decodeString());
		if (a == null) {
			a = GameServer.accountById(req.getId());
		}
		if (a == null) {
			Packet p = Session.reply(req, 4);
			p.enter("Please log in again");
			s.send(p);
			return;
		}
		s.account = a;
		if (a.roles.isEmpty()) {
			s.send(Session.reply(req, 1));
			return;
		}
		Packet p = Session.reply(req, 0);
		p.enter((short) a.roles.size());
		for (GameServer.Role r : a.roles) {
			p.enter(r.id);
			p.enter(r.name);
			p.enter(r.level);
			p.enter(r.gender);
		}
		s.send(p);
	}

	/** Option 0 with the new role id in the header, or 1 with the error text. */
	private void createRole(Session s, Packet req) {
		String name = req.decodeString();
		byte gender = req.decodeByte();
		GameServer.Role r = null;
		String error = null;
		if (s.account == null) {
			error = "Please log in again";
		} else if (name.trim().length() == 0) {
			error = "Enter a name";
		} else {
			r = GameServer.addRole(s.account, name, gender);
			if (r == null) {
				error = "This name is taken";
			}
		}
		if (error != null) {
			Packet p = Session.reply(req, 1);
			p.enter(error);
			s.send(p);
			return;
		}
		Packet p = Session.reply(req, 0);
		p.setId(r.id);
		s.send(p);
	}
}

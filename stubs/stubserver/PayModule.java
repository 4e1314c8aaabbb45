/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

/**
 * Module 13, PayHandler's requests. Pay is never taken here: the price table (1 -> 2), a card pay
 * (3 -> 4, answered false), the common order request (88 -> 89 with an order id) and the Google
 * Play report of the Vietnamese build (50 -> 51 with a check string and the time). When a role
 * enters the game it is told which pay methods are open (push 52: card, in-app billing, SMS).
 */
public class PayModule implements Module {

	private static int nextOrder = 1;

	@Override
	public void handle(Session s, Packet req) {
		switch (req.getType() & 0xFF) {
		case 1: {
			Packet p = Session.reply(req, 0);
			p.enter((byte) 4);
			// type, id, money, gold: one price for SMS and for each carrier
			for (byte type = -1; type <= 2; type++) {
				p.enter(type);
				p.enter(type + 10);
				p.enter(10000);
				p.enter(140);
			}
			s.send(p);
			break;
		}
		case 3: {
			Packet p = Session.reply(req, 0);
			p.enter(false);
			s.send(p);
			break;
		}
		case 88: {
			Packet p = Session.reply(req, 0);
			p.enter(order());
			s.send(p);
			break;
		}
		case 50: {
			Packet p = Session.reply(req, 0);
			p.enter(order());
			p.enter(String.valueOf(System.currentTimeMillis() / 1000));
			s.send(p);
			break;
		}
		}
	}

	private static synchronized String order() {
		return "order" + (nextOrder++);
	}

	@Override
	public void roleEntered(Session s) {
		Packet p = Session.push(13, 52);
		p.enter(true); // card
		p.enter(true); // in-app billing
		p.enter(true); // SMS
		s.send(p);
	}
}

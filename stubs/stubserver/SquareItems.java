/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.data.welcome.TProperty;
import com.evrabex.net.Packet;

/**
 * The item requests (module 8) of the town square's screens, for the item module to hand on:
 * buying goods of the athletics shop with honour (17, answered by 18), buying honour points with
 * gold (19, answered by 20), the first-pay gift items (21, answered by 22) and the athletics
 * shop's goods (37, answered by 38).
 */
public class SquareItems {

	/** Honour points one gold buys. */
	private static final int HONOR_PER_GOLD = 10;

	/** The athletics goods: id, honour price, item id, name. */
	private static final Object[][] GOODS = { { 1, 50, 4001, "Honour medal" }, { 2, 80, 4002, "Arena potion" },
			{ 3, 120, 4003, "Champion cape" } };

	/** Answers req when it is one of these requests; returns false otherwise. */
	public static boolean handle(Session s, Packet req) {
		switch (req.getType() & 0xFF) {
		case 17:
			buyGoods(s, req);
			return true;
		case 19:
			buyHonor(s, req);
			return true;
		case 21: {
			Packet p = Session.reply(req, 0);
			p.enter((byte) 5);
			for (int i = 0; i < 5; i++) {
				PodiumModule.writeItem(p, (short) (i + 1), 5001 + i, "First pay gift " + (i + 1), (short) (i + 1));
			}
			s.send(p);
			return true;
		}
		case 37: {
			Packet p = Session.reply(req, 0);
			p.enter((short) GOODS.length);
			for (Object[] g : GOODS) {
				p.enter((Integer) g[0]);
				p.enter((Integer) g[1]);
				PodiumModule.writeItem(p, (short) 0, (Integer) g[2], (String) g[3], (short) 1);
			}
			s.send(p);
			return true;
		}
		default:
			return false;
		}
	}

	/** Pays the good's honour price when the role has enough. */
	private static void buyGoods(Session s, Packet req) {
		int id = req.decodeInt();
		String text = "No such goods";
		for (Object[] g : GOODS) {
			if ((Integer) g[0] == id) {
				int price = (Integer) g[1];
				if (s.role == null || s.role.honor < price) {
					text = "Not enough honour points";
				} else {
					s.role.honor -= price;
					text = "Bought " + g[3];
					sendWealth(s);
				}
			}
		}
		Packet p = Session.reply(req, 0);
		p.enter(text);
		s.send(p);
	}

	/** Turns count gold into honour points when the role has the gold. */
	private static void buyHonor(Session s, Packet req) {
		int count = req.decodeInt();
		String text;
		if (s.role == null || count <= 0 || s.role.gold < count) {
			text = "Not enough gold";
		} else {
			s.role.gold -= count;
			s.role.honor += count * HONOR_PER_GOLD;
			text = "Donated " + count + " gold for " + count * HONOR_PER_GOLD + " honour points";
			sendWealth(s);
		}
		Packet p = Session.reply(req, 0);
		p.enter(text);
		s.send(p);
	}

	/** Pushes the role's gold and honour (role module, 20: HeroData.updateProperty). */
	private static void sendWealth(Session s) {
		Packet p = Session.push(1, 20);
		p.enter(TProperty.GOLD.POS | TProperty.HONOR.POS);
		p.enter(s.role.gold);
		p.enter(s.role.honor);
		s.send(p);
	}
}

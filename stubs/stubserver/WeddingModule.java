/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

import java.util.HashSet;

/**
 * Module 21, WeddingHandler's requests: the weddings held now (1, answered by 2) and taking a
 * wedding's gift (3, answered by 4). One wedding is held, with ten gifts; each role can take one
 * while any are left.
 */
public class WeddingModule implements Module {

	private static final int WEDDING_ID = 1;

	private int giftsLeft = 10;
	private final HashSet<Integer> takers = new HashSet<Integer>();

	@Override
	public synchronized void handle(Session s, Packet req) {
		switch (req.getType() & 0xFF) {
		case 1: {
			Packet p = Session.reply(req, 0);
			p.enter((short) 1);
			// WeddingPo: id, ring, sender block, receiver block, gifts, days, price, gift item.
			p.enter(WEDDING_ID);
			p.enter((short) 1);
			p.enter(1);
			p.enter((short) 20);
			p.enter("Adam");
			p.enter("North");
			p.enter((byte) 1);
			p.enter(2);
			p.enter((short) 19);
			p.enter("Eve");
			p.enter("South");
			p.enter((byte) 0);
			p.enter(giftsLeft);
			p.enter(3);
			p.enter(10);
			PodiumModule.writeItem(p, (short) 0, 3001, "Wedding candy", (short) 1);
			s.send(p);
			break;
		}
		case 3: {
			int id = req.decodeInt();
			int roleId = s.role != null ? s.role.id : 0;
			Packet p = Session.reply(req, 0);
			if (id != WEDDING_ID) {
				p.setOption((byte) 1);
				p.enter("No such wedding");
			} else if (giftsLeft <= 0) {
				p.setOption((byte) 1);
				p.enter("No gifts left");
			} else if (!takers.add(roleId)) {
				p.setOption((byte) 1);
				p.enter("You already took a gift");
			} else {
				giftsLeft--;
				p.enter("You took a wedding gift");
			}
			s.send(p);
			break;
		}
		}
	}
}

/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

import java.util.HashMap;

/**
 * The VIP state of each role, for the item module's VIP requests: the VIP data (15, answered by
 * 16: VipData.initData) and opening or renewing VIP (13, answered by 14 with VipData.updata's
 * fields). Opening makes the role VIP at level 1 or one level higher (up to 9).
 */
public class VipState {

	/** The VIP items' prices and discounts, in VipData.vips' order. */
	private static final int[][] ITEMS = { { 30, 0 }, { 80, 9 }, { 300, 8 } };

	private static final HashMap<Integer, byte[]> levels = new HashMap<Integer, byte[]>();

	private static byte level(Session s) {
		byte[] l = levels.get(s.role == null ? 0 : s.role.id);
		return l == null ? 0 : l[0];
	}

	private static void writeState(Packet p, byte level) {
		p.enter(level > 0);
		p.enter(level);
		p.enter(level * 100 + 50);
		p.enter((level + 1) * 200);
		p.enter((level + 1) * 100);
		p.enter(level > 0 ? "30 days" : "");
	}

	static synchronized void handle(Session s, Packet req) {
		if ((req.getType() & 0xFF) == 15) {
			Packet p = Session.reply(req, 0);
			writeState(p, level(s));
			for (int[] item : ITEMS) {
				p.enter(item[0]);
				p.enter((byte) item[1]);
			}
			s.send(p);
		} else {
			byte level = (byte) Math.min(9, level(s) + 1);
			levels.put(s.role == null ? 0 : s.role.id, new byte[] { level });
			Packet p = Session.reply(req, 0);
			writeState(p, level);
			s.send(p);
		}
	}
}

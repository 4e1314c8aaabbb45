/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

/**
 * The store's goods, for the item module: the items of a store menu (57, answered by 58 with
 * StoreItemVo's layout) and the item a store id stands for when bought (53). Each menu id
 * (MenuArray.getStoreMenus) sells three goods made from its id; the smithy's and the square's
 * quick offers (ItemSimple's store ids 101 to 151) are sold under their own ids.
 */
public class StoreCatalog {

	/** ItemSimple's offers: store id, item id, ptype, subtype, name. */
	private static final Object[][] SIMPLE = { { 101, 601, 6, 1, "Strength stone" },
			{ 102, 602, 6, 1, "Strength stone II" }, { 103, 603, 6, 1, "Strength stone III" },
			{ 111, 611, 6, 2, "Hammer" }, { 112, 612, 6, 3, "Luck stone" }, { 121, 621, 6, 4, "Guard charm" },
			{ 141, 641, 8, 5, "Smithy gift bag" }, { 151, 651, 8, 6, "Racing gift" } };
	private static final int GOODS_PER_MENU = 3;
	/** Store ids of the menus' goods: FIRST_GOODS_ID + menu id * 10 + i. */
	private static final int FIRST_GOODS_ID = 1000;

	/** Good i of a menu. */
	private static ItemModule.Item good(int menuId, int i) {
		boolean equipment = menuId >= 31 && menuId <= 36;
		int ptype = equipment ? 3 : 1;
		int subtype = equipment ? new int[] { 1, 3, 5 }[i] : 0;
		ItemModule.Item it = new ItemModule.Item(2000 + menuId * 10 + i, "Goods " + menuId + "-" + (i + 1), ptype, subtype);
		if (equipment) {
			it.equipKey = "goods" + menuId + i;
			it.maxLast = 100;
			it.curLast = 100;
		}
		return it;
	}

	/** The item a store id stands for, or null. */
	static ItemModule.Item byBuyId(short buyId) {
		for (Object[] o : SIMPLE) {
			if ((Integer) o[0] == buyId) {
				return new ItemModule.Item((Integer) o[1], (String) o[4], (Integer) o[2], (Integer) o[3]);
			}
		}
		if (buyId < FIRST_GOODS_ID) {
			return null;
		}
		int n = buyId - FIRST_GOODS_ID;
		return good(n / 10, n % 10);
	}

	/** Answers 57: the menu's goods. */
	static void sendMenu(Session s, Packet req) {
		int menuId = req.decodeInt();
		Packet p = Session.reply(req, 0);
		p.enter((short) GOODS_PER_MENU);
		for (int i = 0; i < GOODS_PER_MENU; i++) {
			ItemModule.Item it = good(menuId, i);
			p.enter((short) (FIRST_GOODS_ID + menuId * 10 + i)); // store id
			p.enter(false); // gift
			p.enter((byte) 1); // one price row
			p.enter((byte) 3); // for ever
			p.enter(10 * (i + 1) + menuId);
			p.enter((byte) 0); // state
			p.enter((short) 99); // max count
			ItemModule.writeBase(p, it);
			p.enter((byte) 0); // VIP level
			p.enter(false); // bind
		}
		s.send(p);
	}
}

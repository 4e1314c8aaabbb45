/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Module 8, ItemHandler's requests, over each role's bag and worn items kept in memory (Stock):
 * sell (1 -> 2), sort the bag (3 -> 50), open bag slots (5 -> 6), give an item (7 -> 8), renew
 * (9 -> 10), renewal prices (11 -> 12), VIP (13 -> 14, 15 -> 16), append preview and append
 * (23 -> 24), append figures (25 -> 26), the smithy gift bag (27 -> 28), transfer (29 -> 30) and its
 * cost (31 -> 32), use or equip (33 -> 34), take off (39 -> 40), buy (53 -> 54), the store's
 * items of a menu (57 -> 58), strengthen rate (240 -> 240) and strengthen (241 -> 241). The
 * square's item requests (17, 19, 21, 37) go to SquareItems. After a change the bag (push 50)
 * and the worn items (push 52) are sent again. Results are fixed: every run succeeds.
 */
public class ItemModule implements Module {

	static final int MODULE = 8;
	static final int MAX_BAG = 80;

	/** One item of a role. */
	static class Item {
		short key;
		boolean equiped;
		short count = 1;
		int id;
		String name;
		byte ptype;
		byte subtype;
		byte quality = 1;
		short imgIndex;
		String equipKey = "";
		byte strengthLevel;
		int money = 10;
		short curLast;
		short maxLast;
		boolean bind;

		Item(int id, String name, int ptype, int subtype) {
			this.id = id;
			this.name = name;
			this.ptype = (byte) ptype;
			this.subtype = (byte) subtype;
			this.imgIndex = (short) id;
		}

		Item copy() {
			Item c = new Item(id, name, ptype, subtype);
			c.key = key;
			c.equiped = equiped;
			c.count = count;
			c.quality = quality;
			c.imgIndex = imgIndex;
			c.equipKey = equipKey;
			c.strengthLevel = strengthLevel;
			c.money = money;
			c.curLast = curLast;
			c.maxLast = maxLast;
			c.bind = bind;
			return c;
		}
	}

	/** A role's bag (by key) and worn items (by slot). */
	static class Stock {
		short unlock = 40;
		final ArrayList<Item> bag = new ArrayList<Item>();
		final Item[] worn = new Item[12];

		Item bagItem(short key) {
			for (Item i : bag) {
				if (i.key == key) {
					return i;
				}
			}
			return null;
		}

		Item item(boolean equiped, short key) {
			if (equiped) {
				return key >= 0 && key < worn.length ? worn[key] : null;
			}
			return bagItem(key);
		}

		short freeKey() {
			for (short k = 0; k < unlock; k++) {
				if (bagItem(k) == null) {
					return k;
				}
			}
			return -1;
		}

		/** Adds to a stack of the same kind, or into a free slot; returns the bag item. */
		Item add(Item it) {
			if (it.ptype != 3 && it.ptype != 11) {
				for (Item i : bag) {
					if (i.id == it.id) {
						i.count += it.count;
						return i;
					}
				}
			}
			short k = freeKey();
			if (k < 0) {
				return null;
			}
			it.key = k;
			it.equiped = false;
			bag.add(it);
			return it;
		}

		/** Takes count of a bag item away. */
		void take(Item it, int count) {
			it.count -= count;
			if (it.count <= 0) {
				bag.remove(it);
			}
		}
	}

	private static final HashMap<Integer, Stock> stocks = new HashMap<Integer, Stock>();

	/** The role's stock, made with a few starting items the first time. */
	static synchronized Stock stock(Session s) {
		int id = s.role == null ? 0 : s.role.id;
		Stock st = stocks.get(id);
		if (st == null) {
			st = new Stock();
			Item weapon = equip(1001, "Wooden cannon", 1, "weapon1");
			weapon.equiped = true;
			weapon.key = 1;
			st.worn[1] = weapon;
			st.add(equip(1002, "Iron cannon", 1, "weapon2"));
			st.add(equip(1003, "Leather armour", 3, "cloth1"));
			st.add(equip(1004, "Leather cap", 5, "head1"));
			st.add(equip(1005, "Copper ring", 2, ""));
			Item stone = new Item(601, "Strength stone", 6, 1);
			stone.count = 10;
			st.add(stone);
			Item hammer = new Item(611, "Hammer", 6, 2);
			hammer.count = 3;
			st.add(hammer);
			Item lucky = new Item(612, "Luck stone", 6, 3);
			lucky.count = 3;
			st.add(lucky);
			Item potion = new Item(801, "Healing potion", 8, 4);
			potion.count = 5;
			st.add(potion);
			Item box = new Item(101, "Gift box", 1, 0);
			box.count = 2;
			st.add(box);
			stocks.put(id, st);
		}
		return st;
	}

	static Item equip(int id, String name, int subtype, String look) {
		Item it = new Item(id, name, 3, subtype);
		it.equipKey = look;
		it.money = 50;
		it.maxLast = 100;
		it.curLast = 80;
		return it;
	}

	/** ItemValue's layout (key, equiped, count, then ItemBase). */
	static void writeItem(Packet p, Item it) {
		p.enter(it.key);
		p.enter(it.equiped);
		p.enter(it.count);
		writeBase(p, it);
	}

	/** ItemBase's layout. */
	static void writeBase(Packet p, Item it) {
		p.enter(it.id);
		p.enter(it.name);
		p.enter(it.ptype);
		p.enter(it.subtype);
		p.enter(it.quality);
		p.enter(it.imgIndex);
		p.enter(it.equipKey);
		p.enter(it.strengthLevel);
		p.enter(it.money);
		p.enter(it.count);
		p.enter((short) 0); // honorLevelDemand
		p.enter(it.curLast);
		p.enter(it.maxLast);
		p.enter(it.bind);
	}

	/** Pushes the bag (50): unlocked size, count, items. */
	static void sendBag(Session s) {
		Stock st = stock(s);
		Packet p = Session.push(MODULE, 50);
		synchronized (ItemModule.class) {
			p.enter(st.unlock);
			p.enter((short) st.bag.size());
			for (Item it : st.bag) {
				writeItem(p, it);
			}
		}
		s.send(p);
	}

	/** Pushes the worn items (52): count, items with their slot as key. */
	static void sendWorn(Session s) {
		Stock st = stock(s);
		Packet p = Session.push(MODULE, 52);
		synchronized (ItemModule.class) {
			byte n = 0;
			for (Item it : st.worn) {
				if (it != null) {
					n++;
				}
			}
			p.enter(n);
			for (Item it : st.worn) {
				if (it != null) {
					writeItem(p, it);
				}
			}
		}
		s.send(p);
	}

	@Override
	public void roleEntered(Session s) {
		Online.add(s);
		sendWorn(s);
		sendBag(s);
	}

	/** A reply with the request's own type (the strengthen messages answer under their number). */
	private static Packet same(Packet req, int option) {
		Packet p = new Packet(req.getType());
		p.setOption((byte) option);
		return p;
	}

	@Override
	public void handle(Session s, Packet req) {
		if (SquareItems.handle(s, req)) {
			return;
		}
		Stock st = stock(s);
		synchronized (ItemModule.class) {
			switch (req.getType() & 0xFF) {
			case 1:
				sell(s, st, req);
				break;
			case 3:
				sortBag(st);
				sendBag(s);
				break;
			case 5: {
				byte more = (byte) Math.min(10, MAX_BAG - st.unlock);
				st.unlock += more;
				Packet p = Session.reply(req, more > 0 ? 0 : 1);
				p.enter(more);
				s.send(p);
				break;
			}
			case 7:
			case 9:
				s.send(Session.reply(req, 0));
				break;
			case 11: {
				Packet p = Session.reply(req, 0);
				p.enter((byte) 3);
				int[][] rows = { { 1, 10 }, { 2, 30 }, { 4, 200 } };
				for (int[] r : rows) {
					p.enter(r[0]);
					p.enter(r[1]);
				}
				s.send(p);
				break;
			}
			case 13:
			case 15:
				VipState.handle(s, req);
				break;
			case 23:
				append(s, st, req);
				break;
			case 25: {
				Packet p = Session.reply(req, 0);
				for (int i = 0; i < 4; i++) {
					p.enter(5 * (i + 1));
				}
				s.send(p);
				break;
			}
			case 27:
				giftBag(s, st, req);
				break;
			case 29:
				transfer(s, st, req);
				break;
			case 31: {
				Packet p = Session.reply(req, 0);
				p.enter(100);
				p.enter(10);
				s.send(p);
				break;
			}
			case 33:
				use(s, st, req);
				break;
			case 39:
				takeOff(s, st, req);
				break;
			case 53:
				buy(s, st, req);
				break;
			case 57:
				StoreCatalog.sendMenu(s, req);
				break;
			case 240:
				strengthRate(s, st, req);
				break;
			case 241:
				strengthen(s, st, req);
				break;
			default:
				GameServer.log("item module: no answer to " + (req.getType() & 0xFF));
				break;
			}
		}
	}

	/** {count, key} rows; the sold items leave the bag. */
	private void sell(Session s, Stock st, Packet req) {
		short n = req.decodeShort();
		ArrayList<Short> keys = new ArrayList<Short>();
		for (int i = 0; i < n; i++) {
			short count = req.decodeShort();
			short key = req.decodeShort();
			Item it = st.bagItem(key);
			if (it != null) {
				st.take(it, count);
				if (st.bagItem(key) == null) {
					keys.add(key);
				}
			}
		}
		Packet p = Session.reply(req, 0);
		p.enter((short) keys.size());
		for (short k : keys) {
			p.enter(k);
		}
		s.send(p);
		sendBag(s);
	}

	/** Puts the bag's items in order in the first slots. */
	private void sortBag(Stock st) {
		short k = 0;
		for (Item it : st.bag) {
			it.key = k++;
		}
	}

	/** Option 0 appends (reply option 0 with the result), 1 previews rates and gold. */
	private void append(Session s, Stock st, Packet req) {
		byte option = req.getOption();
		boolean equiped = req.decodeBoolean();
		short[] keys = { req.decodeShort(), req.decodeShort(), req.decodeShort() };
		Packet p = Session.reply(req, option);
		if (option == 0) {
			Item equip = st.item(equiped, keys[0]);
			for (int i = 1; i < 3; i++) {
				Item stone = keys[i] < 0 ? null : st.bagItem(keys[i]);
				if (stone != null) {
					st.take(stone, 1);
				}
			}
			if (equip != null) {
				equip.quality++;
			}
			p.enter((byte) 0);
			s.send(p);
			sendWorn(s);
			sendBag(s);
		} else {
			byte[] rates = { 60, 30, 10, 10, 10 };
			for (byte r : rates) {
				p.enter(r);
			}
			p.enter(200);
			s.send(p);
		}
	}

	/** The gift bag gives a strength stone, a luck stone and a guard charm. */
	private void giftBag(Session s, Stock st, Packet req) {
		st.add(new Item(603, "Strength stone", 6, 1));
		st.add(new Item(612, "Luck stone", 6, 3));
		st.add(new Item(621, "Guard charm", 6, 4));
		s.send(Session.reply(req, 0));
		sendBag(s);
	}

	/** Swaps the strength levels of the two items. */
	private void transfer(Session s, Stock st, Packet req) {
		Item from = st.item(req.decodeBoolean(), req.decodeShort());
		Item to = st.item(req.decodeBoolean(), req.decodeShort());
		Packet p;
		if (from == null || to == null) {
			p = Session.reply(req, 1);
			p.enter("No such item");
		} else {
			byte lv = from.strengthLevel;
			from.strengthLevel = to.strengthLevel;
			to.strengthLevel = lv;
			p = Session.reply(req, 0);
			p.enter("");
		}
		s.send(p);
		sendWorn(s);
		sendBag(s);
	}

	/** The slot an item is worn in, or -1 (as EquipedItems.getEquipKey). */
	private static int slotOf(Stock st, Item it) {
		if (it.ptype == 3) {
			if (it.subtype == 2) {
				return st.worn[2] != null && st.worn[8] == null ? 8 : 2;
			}
			return it.subtype >= 0 && it.subtype < 12 ? it.subtype : -1;
		}
		if (it.ptype == 8) {
			switch (it.subtype) {
			case 1:
				return 7;
			case 2:
				return 11;
			case 4:
				return 6;
			default:
				return -1;
			}
		}
		return -1;
	}

	/** Equips a wearable bag item (the worn one goes to its bag slot), or uses up one of it. */
	private void use(Session s, Stock st, Packet req) {
		short key = req.decodeShort();
		Item it = st.bagItem(key);
		if (it == null) {
			s.send(Session.reply(req, 1));
			return;
		}
		int slot = slotOf(st, it);
		if (slot >= 0) {
			st.bag.remove(it);
			Item old = st.worn[slot];
			if (old != null) {
				old.equiped = false;
				old.key = key;
				st.bag.add(old);
			}
			it.equiped = true;
			it.key = (short) slot;
			st.worn[slot] = it;
			Packet p = Session.reply(req, 0);
			p.enter(key);
			p.enter((short) slot);
			s.send(p);
			sendWorn(s);
		} else {
			st.take(it, 1);
			s.send(Session.reply(req, 1));
		}
		sendBag(s);
	}

	/** Puts a worn item back into a free bag slot. */
	private void takeOff(Session s, Stock st, Packet req) {
		short slot = req.decodeShort();
		Item it = slot >= 0 && slot < st.worn.length ? st.worn[slot] : null;
		short k = st.freeKey();
		if (it == null || k < 0) {
			return;
		}
		st.worn[slot] = null;
		it.equiped = false;
		it.key = k;
		st.bag.add(it);
		Packet p = Session.reply(req, 0);
		p.enter(slot);
		s.send(p);
		sendBag(s);
	}

	/** Buys count of a store item into the bag; the reply carries the bag item. */
	private void buy(Session s, Stock st, Packet req) {
		short buyId = req.decodeShort();
		byte count = req.decodeByte();
		req.decodeByte(); // time code
		Item template = StoreCatalog.byBuyId(buyId);
		Item it = null;
		if (template != null) {
			Item bought = template.copy();
			bought.count = (short) Math.max(1, count);
			it = st.add(bought);
		}
		if (it == null) {
			s.send(Session.reply(req, 1));
			return;
		}
		Packet p = Session.reply(req, 0);
		writeItem(p, it);
		s.send(p);
		sendBag(s);
	}

	/** Slots of a strengthen request: equiped flag and key of slot 0, then the others' keys. */
	private static short[] readSlots(Packet req, int n, boolean[] equiped) {
		short[] keys = new short[n];
		for (int i = 0; i < n; i++) {
			if (i == 0) {
				// an empty slot 0 is a lone -1; a filled one is preceded by its equiped flag
				byte first = req.decodeByte();
				if (first == 0 || first == 1) {
					equiped[0] = first == 1;
					keys[i] = req.decodeShort();
				} else {
					keys[i] = (short) ((first << 8) | (req.decodeByte() & 0xFF));
				}
			} else {
				keys[i] = req.decodeShort();
			}
		}
		return keys;
	}

	/** Rates of the slots given (total first) and the gold a run costs. */
	private void strengthRate(Session s, Stock st, Packet req) {
		boolean equiped = req.decodeBoolean();
		short equipKey = req.decodeShort();
		short stoneKey = req.decodeShort();
		short hammerKey = req.decodeShort();
		Item equip = st.item(equiped, equipKey);
		byte stoneRate = (byte) (stoneKey >= 0 ? 50 : 0);
		byte hammerRate = (byte) (hammerKey >= 0 ? 20 : 0);
		Packet p = same(req, 0);
		p.enter((byte) Math.min(100, stoneRate + hammerRate));
		p.enter(stoneRate);
		p.enter(hammerRate);
		p.enter((byte) 0);
		p.enter((byte) 0);
		p.enter(equip == null ? 0 : 100 * (equip.strengthLevel + 1));
		s.send(p);
	}

	/** Raises the item's strength level by one and uses up a stone (and a hammer, if given). */
	private void strengthen(Session s, Stock st, Packet req) {
		boolean[] equiped = new boolean[1];
		short[] keys = readSlots(req, 4, equiped);
		Item equip = keys[0] < 0 ? null : st.item(equiped[0], keys[0]);
		if (equip == null) {
			s.send(same(req, 0));
			return;
		}
		equip.strengthLevel++;
		for (int i = 1; i < keys.length; i++) {
			Item used = keys[i] < 0 ? null : st.bagItem(keys[i]);
			if (used != null) {
				st.take(used, 1);
			}
		}
		sendWorn(s);
		sendBag(s);
		s.send(same(req, 1));
	}
}

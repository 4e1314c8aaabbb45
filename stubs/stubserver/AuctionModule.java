/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Module 9, AuctionHandler's requests, over the auctions kept in memory: list a bag item (1 -> 2;
 * it leaves the bag), cancel a listing (3 -> 4; it goes back), the role's listings (5 -> 6), the
 * auctions on sale (11 -> 12; an item name narrows them, a sort column and order sort them), a
 * bid (13 -> 14), a buyout (15 -> 16; the item goes to the buyer's bag) and the role's bids (17 -> 18, each with 0 while the role
 * leads). A list reply: total pages, page size, page, count, then each auction (id, item, bid
 * price, buyout price, minutes left, seller). Two auctions of a market seller are there from the
 * start.
 */
public class AuctionModule implements Module {

	private static final int PAGE_SIZE = 10;

	/** One auction. */
	static class Auction {
		int id;
		int sellerId;
		String seller;
		ItemModule.Item item;
		int aucPrice;
		int aPrice;
		int minutes;
		int bidderId;
	}

	private static final ArrayList<Auction> auctions = new ArrayList<Auction>();
	private static int nextId = 1;

	static {
		add(0, "Market", new ItemModule.Item(1101, "Silver cannon", 3, 1), 100, 300, 8);
		ItemModule.Item stones = new ItemModule.Item(601, "Strength stone", 6, 1);
		stones.count = 5;
		add(0, "Market", stones, 20, 0, 24);
	}

	private static Auction add(int sellerId, String seller, ItemModule.Item item, int aucPrice, int aPrice, int hours) {
		Auction a = new Auction();
		a.id = nextId++;
		a.sellerId = sellerId;
		a.seller = seller;
		a.item = item;
		a.aucPrice = aucPrice;
		a.aPrice = aPrice;
		a.minutes = hours * 60;
		auctions.add(a);
		return a;
	}

	/** The value an auction is sorted by in column sortType: 1 count, 2 time left, 4 price. */
	private static int sortKey(Auction a, byte sortType) {
		switch (sortType) {
		case 1:
			return a.item.count;
		case 2:
			return a.minutes;
		case 4:
			return a.aucPrice;
		default:
			return 0;
		}
	}

	private static Auction find(int id) {
		for (Auction a : auctions) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	@Override
	public void handle(Session s, Packet req) {
		int roleId = s.role == null ? 0 : s.role.id;
		synchronized (ItemModule.class) {
			switch (req.getType() & 0xFF) {
			case 1:
				list(s, req);
				break;
			case 3: {
				Auction a = find(req.decodeInt());
				if (a != null && a.sellerId == roleId) {
					auctions.remove(a);
					ItemModule.stock(s).add(a.item);
					s.send(Session.reply(req, 0));
					ItemModule.sendBag(s);
				} else {
					s.send(Session.reply(req, 1));
				}
				break;
			}
			case 5: {
				int page = req.decodeInt();
				ArrayList<Auction> mine = new ArrayList<Auction>();
				for (Auction a : auctions) {
					if (a.sellerId == roleId) {
						mine.add(a);
					}
				}
				sendList(s, req, mine, page, false);
				break;
			}
			case 11: {
				req.decodeInt(); // item type
				String name = req.decodeString();
				final byte sortType = req.decodeByte();
				byte sortMode = req.decodeByte();
				int page = req.decodeInt();
				ArrayList<Auction> found = new ArrayList<Auction>();
				for (Auction a : auctions) {
					if (name.length() == 0 || a.item.name.contains(name)) {
						found.add(a);
					}
				}
				if (sortMode != -1) {
					found.sort(Comparator.comparingInt(a -> sortKey(a, sortType)));
					if (sortMode == 0) {
						Collections.reverse(found);
					}
				}
				sendList(s, req, found, page, false);
				break;
			}
			case 13: {
				Auction a = find(req.decodeInt());
				int price = req.decodeInt();
				Packet p;
				if (a == null || price <= a.aucPrice) {
					p = Session.reply(req, 1);
					p.enter("The bid is too low");
				} else {
					a.aucPrice = price;
					a.bidderId = roleId;
					p = Session.reply(req, 0);
					p.enter("");
				}
				s.send(p);
				break;
			}
			case 15: {
				Auction a = find(req.decodeInt());
				Packet p;
				if (a == null || a.aPrice <= 0) {
					p = Session.reply(req, 1);
					p.enter("No buyout price");
				} else {
					auctions.remove(a);
					ItemModule.stock(s).add(a.item);
					p = Session.reply(req, 0);
					p.enter("");
				}
				s.send(p);
				ItemModule.sendBag(s);
				break;
			}
			case 17: {
				int page = req.decodeInt();
				ArrayList<Auction> bids = new ArrayList<Auction>();
				for (Auction a : auctions) {
					if (a.bidderId == roleId && roleId != 0) {
						bids.add(a);
					}
				}
				sendList(s, req, bids, page, true);
				break;
			}
			default:
				break;
			}
		}
	}

	/** Lists count of a bag item; the rest of a stack stays in the bag. */
	private void list(Session s, Packet req) {
		short key = req.decodeShort();
		short count = req.decodeShort();
		int aucPrice = req.decodeInt();
		int aPrice = req.decodeInt();
		int hours = req.decodeInt();
		ItemModule.Stock st = ItemModule.stock(s);
		ItemModule.Item it = st.bagItem(key);
		Packet p;
		if (it == null || count <= 0 || count > it.count) {
			p = Session.reply(req, 1);
			p.enter("No such item");
		} else {
			ItemModule.Item listed = it.copy();
			listed.count = count;
			st.take(it, count);
			add(s.role.id, s.role.name, listed, aucPrice, aPrice, hours);
			p = Session.reply(req, 0);
			p.enter("Listed " + listed.name);
		}
		s.send(p);
		ItemModule.sendBag(s);
	}

	/** Page page (from 1) of the auctions given. */
	private void sendList(Session s, Packet req, ArrayList<Auction> list, int page, boolean bids) {
		int pages = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		page = Math.max(1, Math.min(pages, page));
		int from = (page - 1) * PAGE_SIZE;
		int n = Math.min(PAGE_SIZE, list.size() - from);
		Packet p = Session.reply(req, 0);
		p.enter(pages);
		p.enter(PAGE_SIZE);
		p.enter(page);
		p.enter((byte) n);
		for (int i = from; i < from + n; i++) {
			Auction a = list.get(i);
			p.enter(a.id);
			ItemModule.writeItem(p, a.item);
			p.enter(a.aucPrice);
			p.enter(a.aPrice);
			p.enter(a.minutes);
			p.enter(a.seller);
			if (bids) {
				p.enter((byte) 0);
			}
		}
		s.send(p);
	}
}

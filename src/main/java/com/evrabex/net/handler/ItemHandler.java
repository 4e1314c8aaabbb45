package com.evrabex.net.handler;

import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.role.VipData;
import com.evrabex.data.store.BuyItemVo;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.GameController;
import com.evrabex.game.square.CitySquare;
import com.evrabex.net.Packet;

/**
 * Items (module 8): bag, shop, smithy and VIP. Each reqXxx sends an odd low byte and the reply is
 * the next even one; the smithy's rate (240) and strength (241) requests, which StrengthFunction
 * builds itself, are answered under the same numbers. The server pushes 50 (the whole bag), 52
 * (the equipped items) and 54 (one item bought, with its option).
 */
public class ItemHandler extends Handler {

	public boolean bagItemsEnable;
	public boolean buyItemEnable;
	public byte buyItemOption;
	public boolean handselItemEnable;
	public byte handselItemOption;
	public boolean saleItemEnable;
	public byte saleItemOption;
	public String saleItemError;
	public boolean expansionBagsEnable;
	public byte expansionSize;
	public boolean itemRenewalsPriceEnable;
	public byte itemRenewalsPriceOption;
	public int[][] prices;
	public boolean equipItemEnable;
	public byte equipItemsOption;
	public short equipItemKey;
	public short useItemKey;
	public boolean vipDataEnable;
	public boolean updateVipDataEnable;
	public boolean buyGoodsEnable;
	public String buyGoodsStr;
	public boolean buyHornorEnable;
	public String buyHornorStr;
	public boolean hasItems;
	/** The athletics shop's goods (reply 38): id, honour price and item of each. */
	public boolean athleticsGoodsEnable;
	public int[] athleticsGoodsIds;
	public int[] athleticsGoodsHonors;
	public ItemValue[] athleticsGoods;
	public ItemsArray itemsArray;
	public boolean appendEnable;
	public byte appendOption;
	public boolean appendSucEnable;
	public int appendGold;
	public boolean equipAppendProEnable;
	public byte equipAppendProOption;
	public int[] appendPros;
	public boolean giftBuyEnable;
	public byte giftBuyOption;
	public boolean equipChangeEnable;
	public byte equipChangeOption;
	public String equipChangeError;
	public boolean equipChangeCostEnable;
	public int costGold;
	public int costCoin;
	public boolean equipStrengthEnable;
	public byte equipStrengthOption;
	public boolean equipStrengthProEnable;
	public int strPay;
	public boolean strengthSuccessRateEnable;
	public int strengthGold;
	/** Success rates of the last rate reply: the total first, then one per slot. */
	public byte[] sucRates = new byte[5];

	/** The store's items of the menu last asked for (reply 58). */
	public boolean storeItemsEnable;
	public java.util.ArrayList<StoreItemVo> storeItems = new java.util.ArrayList<StoreItemVo>();

	public ItemHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType() & 0xFF) {
		case 2:
			saleItemOption = packet.getOption();
			if (saleItemOption == 0) {
				short count = packet.decodeShort();
				for (int i = 0; i < count; i++) {
					BagItems.getInstance().removeByKey(packet.decodeShort());
				}
			} else {
				saleItemError = packet.decodeString();
			}
			saleItemEnable = true;
			break;
		case 4:
			resBagItems(packet);
			break;
		case 6:
			if (packet.getOption() == 0) {
				expansionSize = packet.decodeByte();
				BagItems.unlockSize += expansionSize;
			}
			expansionBagsEnable = true;
			break;
		case 8:
			handselItemOption = packet.getOption();
			handselItemEnable = true;
			break;
		case 10:
			buyItemOption = packet.getOption();
			buyItemEnable = true;
			break;
		case 12:
			itemRenewalsPriceOption = packet.getOption();
			if (itemRenewalsPriceOption == 0) {
				prices = new int[packet.decodeByte()][2];
				for (int i = 0; i < prices.length; i++) {
					prices[i][0] = packet.decodeInt();
					prices[i][1] = packet.decodeInt();
				}
			}
			itemRenewalsPriceEnable = true;
			break;
		case 14:
			if (packet.getOption() == 0) {
				VipData.getInstance().updata(packet);
			}
			updateVipDataEnable = true;
			break;
		case 16:
			VipData.getInstance().initData(packet);
			vipDataEnable = true;
			break;
		case 18:
			buyGoodsStr = packet.decodeString();
			buyGoodsEnable = true;
			break;
		case 20:
			buyHornorStr = packet.decodeString();
			buyHornorEnable = true;
			break;
		case 22:
			itemsArray = new ItemsArray(packet.decodeByte(), true);
			for (int i = 0; i < itemsArray.getSize(); i++) {
				itemsArray.append(new ItemValue(packet));
			}
			hasItems = true;
			break;
		case 24:
			if (packet.getOption() == 0) {
				appendOption = packet.decodeByte();
				appendEnable = true;
			} else {
				resRates(packet);
				appendGold = packet.decodeInt();
				appendSucEnable = true;
			}
			break;
		case 26:
			equipAppendProOption = packet.getOption();
			if (equipAppendProOption == 0) {
				appendPros = new int[4];
				for (int i = 0; i < appendPros.length; i++) {
					appendPros[i] = packet.decodeInt();
				}
			}
			equipAppendProEnable = true;
			break;
		case 28:
			giftBuyOption = packet.getOption();
			giftBuyEnable = true;
			break;
		case 30:
			equipChangeOption = packet.getOption();
			equipChangeError = packet.decodeString();
			equipChangeEnable = true;
			break;
		case 32:
			costGold = packet.decodeInt();
			costCoin = packet.decodeInt();
			equipChangeCostEnable = true;
			break;
		case 34:
			equipItemsOption = packet.getOption();
			if (equipItemsOption == 0) {
				useItemKey = packet.decodeShort();
				equipItemKey = packet.decodeShort();
			}
			equipItemEnable = true;
			break;
		case 40:
			EquipedItems.getInstance().changeEquip(packet.decodeShort(), null);
			break;
		case 58:
			storeItems.clear();
			short storeCount = packet.decodeShort();
			for (int i = 0; i < storeCount; i++) {
				storeItems.add(new StoreItemVo(packet));
			}
			storeItemsEnable = true;
			break;
		case 36:
			strPay = packet.decodeInt();
			equipStrengthProEnable = true;
			break;
		case 38: {
			short count = packet.decodeShort();
			athleticsGoodsIds = new int[count];
			athleticsGoodsHonors = new int[count];
			athleticsGoods = new ItemValue[count];
			for (int i = 0; i < count; i++) {
				athleticsGoodsIds[i] = packet.decodeInt();
				athleticsGoodsHonors[i] = packet.decodeInt();
				athleticsGoods[i] = new ItemValue(packet);
			}
			athleticsGoodsEnable = true;
			break;
		}
		case 50:
			resBagItems(packet);
			break;
		case 52:
			if (EquipedItems.getInstance() == null) {
				EquipedItems.init(EquipedItems.EQUIP_COUNT);
			}
			byte count = packet.decodeByte();
			for (int i = 0; i < count; i++) {
				ItemValue iv = new ItemValue(packet);
				if (gameShown()) {
					EquipedItems.getInstance().changeEquip(iv.getKey(), iv);
				} else {
					// the worn items sent as the role enters, before the game shows the hero
					iv.setEquiped(true);
					EquipedItems.getInstance().replaceByKey(iv.getKey(), iv);
				}
			}
			break;
		case 54:
			buyItemOption = packet.getOption();
			if (buyItemOption == 0) {
				BagItems.getInstance().putItem(new ItemValue(packet));
			}
			buyItemEnable = true;
			break;
		case 240:
			resRates(packet);
			strengthGold = packet.decodeInt();
			strengthSuccessRateEnable = true;
			break;
		case 241:
			equipStrengthOption = packet.getOption();
			equipStrengthEnable = true;
			break;
		}
	}

	/** Unlocked size, item count, then the items; replaces the bag. */
	/** True while the game shows its parts (the town square's view, when the game is there). */
	private static boolean gameShown() {
		GameController gc = GameController.getInstance();
		if (gc == null) {
			return false;
		}
		return gc.getFlag() != GameController.FLAG_SQUARE
				|| CitySquare.getInstance() != null && CitySquare.getInstance().getCitySquareView() != null;
	}

	private void resBagItems(Packet packet) {
		BagItems.unlockSize = packet.decodeShort();
		BagItems.getInstance().cleanAll();
		short count = packet.decodeShort();
		for (int i = 0; i < count; i++) {
			BagItems.getInstance().putItem(new ItemValue(packet));
		}
		bagItemsEnable = true;
	}

	private void resRates(Packet packet) {
		for (int i = 0; i < sucRates.length; i++) {
			sucRates[i] = packet.decodeByte();
		}
	}

	/** Sells each [count, key] pair. */
	public void reqSaleItem(short[][] sales) {
		Packet packet = new Packet(1);
		packet.enter((short) sales.length);
		for (int i = 0; i < sales.length; i++) {
			packet.enter(sales[i][0]);
			packet.enter(sales[i][1]);
		}
		send(packet);
	}

	public void reqCleanBags() {
		send(new Packet(3));
	}

	public void reqExpansionBags() {
		send(new Packet(5));
	}

	/** Gives a shop item to another role. */
	public void reqHandselItem(int roleId, BuyItemVo vo) {
		Packet packet = new Packet(7);
		packet.enter(roleId);
		packet.enter(vo.item.getBuyId());
		packet.enter(vo.count);
		packet.enter(vo.timeType);
		send(packet);
	}

	public void reqItemRenwals(short key, byte priceIndex) {
		Packet packet = new Packet(9);
		packet.enter(key);
		packet.enter(priceIndex);
		send(packet);
	}

	public void reqItemRenwalsPrice(int itemId) {
		Packet packet = new Packet(11);
		packet.enter(itemId);
		send(packet);
	}

	public void reqOpenVip(int vipId, byte option, int roleId) {
		Packet packet = new Packet(13);
		packet.setOption(option);
		packet.enter(vipId);
		packet.enter(roleId);
		send(packet);
	}

	public void reqVipData() {
		send(new Packet(15));
	}

	public void reqBuyGoods(int goodsId) {
		Packet packet = new Packet(17);
		packet.enter(goodsId);
		send(packet);
	}

	public void reqBuyHornor(int count) {
		Packet packet = new Packet(19);
		packet.enter(count);
		send(packet);
	}

	/** The athletics shop's goods, bought with honour (reqBuyGoods). */
	public void reqAthleticsGoods() {
		send(new Packet(37));
	}

	/** The first-pay gift items. */
	public void reqItem() {
		send(new Packet(21));
	}

	/** consume false only asks rate and gold (reply option 1); true appends (reply option 0). */
	public void reqAppend(boolean equiped, short[] stoneKeys, boolean consume) {
		Packet packet = new Packet(23);
		packet.setOption((byte) (consume ? 0 : 1));
		packet.enter(equiped);
		for (int i = 0; i < stoneKeys.length; i++) {
			packet.enter(stoneKeys[i]);
		}
		send(packet);
	}

	public void reqAppendPro(ItemValue iv) {
		Packet packet = new Packet(25);
		packet.enter(iv.isEquiped());
		packet.enter(iv.getKey());
		send(packet);
	}

	public void reqBuyGiftItem(int buyId) {
		Packet packet = new Packet(27);
		packet.enter((short) buyId);
		send(packet);
	}

	public void reqEquipChange(ItemValue from, ItemValue to, boolean changeInlay) {
		Packet packet = new Packet(29);
		packet.enter(from.isEquiped());
		packet.enter(from.getKey());
		packet.enter(to.isEquiped());
		packet.enter(to.getKey());
		packet.enter(changeInlay);
		send(packet);
	}

	/** Buys count of a store item (reply 54 puts it in the bag). */
	public void reqBuyItem(short buyId, byte count, byte timeType) {
		Packet packet = new Packet(53);
		packet.enter(buyId);
		packet.enter(count);
		packet.enter(timeType);
		send(packet);
	}

	/** Asks for the store's items of a menu id (MenuArray.getStoreMenus); reply 58. */
	public void reqStoreItems(int menuId) {
		Packet packet = new Packet(57);
		packet.enter(menuId);
		send(packet);
	}

	/** Uses or equips the bag item at key; cmd is the item box command (51, 52, 63). */
	public void reqUseItem(short key, byte cmd) {
		Packet packet = new Packet(33);
		packet.setOption(cmd);
		packet.enter(key);
		send(packet);
	}

	/** Takes off the item worn in slot equipKey (reply 40 empties the slot, 50 the new bag). */
	public void reqUnloadItem(short equipKey) {
		Packet packet = new Packet(39);
		packet.enter(equipKey);
		send(packet);
	}

	public void reqEquipChangeCost() {
		send(new Packet(31));
	}
}

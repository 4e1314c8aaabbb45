/*
 * Shows a popup for buying, renewing or gifting one store item: a card with the item and count, a
 * total-price line, one radio row per price option, and buy and close buttons. The constructor
 * loads shared static images once and builds two layouts: `layout` for the content panels and
 * `tabLayout` for the price rows. Tapping a price row sets `selectID` through `eventCallback`.
 * Tapping buy checks the ticket balance and shows a confirmation `MessageBox`; confirming it sends
 * a gift or renewal request through the item handler and closes the box. `doing()` polls the
 * handler's response flags, and `destroy()` releases the shared images.
 */
package com.evrabex.game.user.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.store.BuyItemVo;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.square.CRoleSelect;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.PayFailureView;
import com.evrabex.window.control.popbox.ItemBox;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;
import com.evrabex.window.layout.TabChange;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PayBox extends ItemBox implements ILayoutBackground, IAbsoluteLayoutItem, IEventCallback {
	public static final byte FLAG_BUY = (byte) (1 << 0);

	protected AbsoluteLayout layout;
	protected TabChange tabLayout;
	protected boolean isHandsel;
	protected boolean isBuying;
	protected CRoleSelect roleSelect;
	protected StoreItemVo iv;
	protected MessageBox mb;

	/**
	 * Row index into `iv.prices`. In each row, `[0]` is the duration code used for display and
	 * requests, and `[1]` is the unit price.
	 */
	protected byte selectID;
	/**
	 * Multiplier for the total price; it is cast to byte when building a `BuyItemVo`.
	 */
	protected int count;

	/**
	 * These images are static and shared by every `PayBox`. They are loaded on first construction
	 * and released in `destroy()`.
	 */
	protected static Image imgRadio1;
	protected static Image imgItemBg;
	protected static Image imgBuyLineBg;
	protected static Image imgBuyLine;
	protected static Image imgBuyTextIcos;
	protected static Image imgBuyItemBg;
	protected static Image imgBuyBtnTextIcos;

	public PayBox(StoreItemVo iv) {
		this.iv = iv;
		// Only `imgRadio1` is tested, so all seven images are loaded together or not at all.
		if (imgRadio1 == null) {
			imgRadio1 = ImagesUtil.createImage(R.drawable.radio_01);
			imgBuyLineBg = ImagesUtil.createImage(R.drawable.input_bg_buy);
			imgItemBg = ImagesUtil.createImage(R.drawable.item_selected_bg);
			imgBuyLine = ImagesUtil.createImage(R.drawable.buy_line);
			imgBuyItemBg = ImagesUtil.createImage(R.drawable.item_buy_bg);
			imgBuyTextIcos = ImagesUtil.createImage(R.drawable.count_text_icos);
			imgBuyBtnTextIcos = ImagesUtil.createImage(R.drawable.btn_icos_01);
		}
		boxes.loadListBg();
		boxes.loadBoxQ5();
		boxes.loadBoxPop();
		// `layout` draws its panels through `ial`, and `tabLayout` draws one row per price through
		// `tab`; both take the full 800x480 area.
		layout = new ButtonLayout(null, ial);
		layout.setDrawRect(0, 0, 800, 480);
		tabLayout = new TabChange(null, tab);
		tabLayout.setIEventCallback(this);
		tabLayout.setDrawRect(0, 0, 800, 480);

		selectID = 0;
		count = 1;
		init(FLAG_BUY);
	}

	/**
	 * Panel 0 is the item card (name, icon, count field). Panel 1 is the total-price line. Each
	 * region branch only shifts offsets or picks a different section of the icon strip.
	 */
	protected IAbsoluteLayoutItem ial = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int width, int height, boolean isFocused) {

			switch (index) {
			case 0:
				boxes.draw(g, (byte) 10, x, y, width, height);
				HighGraphics.drawImage(g, imgBuyItemBg, x + width / 2, y + 66, 3);
				HighGraphics.clipGame(g);
				if (Region.isEn()) {
					HighGraphics.drawString(g, iv.getItemBase().getName(), x + 25, y + 20, 4, 1133437);
				} else if (Region.isVN()) {
					HighGraphics.drawString(g, iv.getItemBase().getName(), x + 20, y + 28, 4, 1133437);
				} else {
					HighGraphics.drawString(g, iv.getItemBase().getName(), x + 75, y + 28, 1, 1133437);
				}
				iv.draw(g, x + 75, y + 78, true);
				if (Region.isEn()) {
					HighGraphics.drawImage(g, imgBuyTextIcos, x + 65, y + 125 - 5, 0, 0, 76, 26, 1);
					HighGraphics.drawImage(g, imgBuyTextIcos, x + 65, y + 125 + 10, 76, 0, 64, 26, 1);
				} else if (Region.isVN()) {
					HighGraphics.drawImage(g, imgBuyTextIcos, x + 65, y + 125, 0, 0, 101, 23, 1);
				} else {
					HighGraphics.drawImage(g, imgBuyTextIcos, x + 45, y + 125, 0, 0, 84, 21);
				}
				HighGraphics.drawImage(g, imgBuyLineBg, x + 125, y + 125 - 3);
				HighGraphics.drawString(g, count + "", x + 130, y + 125, 16777215);
				break;
			case 1:
				if (Region.isEn()) {
					HighGraphics.drawImage(g, imgBuyTextIcos, x - 30, y + 1, 0, 26, 112, 27);
				} else {
					HighGraphics.drawImage(g, imgBuyTextIcos, x, y + 1, 0, 21, 84, 21);
				}
				// Total is unit price times count, so a price of 50 with count 2 draws "100". `w1`
				// measures that text plus a trailing space, so `payStr` starts one space after the
				// number at `x + 89 + w1`.
				HighGraphics.drawString(g, "" + iv.prices[selectID][1] * count, x + 89, y, 0);
				int w1 = SimpleUtil.getStringLength(iv.prices[selectID][1] * count + " ", SimpleUtil.SMALL_FONT);
				// currency name goes right after the total price
				int w2 = w1 + 89;
				HighGraphics.drawString(g, iv.payStr, w2 + x, y, 10188317);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each row draws an unchecked radio (the first 14-pixel frame), overlays the checked frame
	 * when focused, then the price and "payStr/duration" anchored near the row's right edge. In En
	 * and VN, gift items move the radio and the text left.
	 */
	protected IAbsoluteLayoutItem tab = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int width, int height, boolean isFocused) {
			if (Region.isEn()) {
				int xoffset = iv.isGift ? -15 : 7;
				int offset1 = iv.isGift ? 0 : 22;
				int offset2 = iv.isGift ? -5 : -18;
				HighGraphics.drawImage(g, imgRadio1, x + xoffset, y + 15, 0, 0, 14, 15, 3);
				if (isFocused) {
					HighGraphics.drawImage(g, imgRadio1, x + xoffset, y + 15, 14, 0, 14, 15, 3);
				}
				// Each branch switches to the smaller bold font for the row and then restores
				// `SMALL_FONT` without bold, so later drawing is unaffected.
				g.setFont(SimpleUtil.SSMALL_FONT);
				g.setTextBold(true);
				HighGraphics.drawString(g, iv.prices[index][1] + "", x + offset1, y + 7, 0);
				HighGraphics.drawString(g, iv.payStr + "/" + StoreItemVo.getStringByTime(iv.prices[index][0]), offset2 + x + width, y + 7, 8, 16777215);
				g.setFont(SimpleUtil.SMALL_FONT);
				g.setTextBold(false);
			} else if (Region.isVN()) {
				int xoffset = iv.isGift ? -15 : 7;
				int offset1 = iv.isGift ? 0 : 22;
				int offset2 = iv.isGift ? -5 : -18;
				HighGraphics.drawImage(g, imgRadio1, x + xoffset, y + 15, 0, 0, 14, 15, 3);
				if (isFocused) {
					HighGraphics.drawImage(g, imgRadio1, x + xoffset, y + 15, 14, 0, 14, 15, 3);
				}
				g.setFont(SimpleUtil.SSMALL_FONT);
				g.setTextBold(true);
				HighGraphics.drawString(g, iv.prices[index][1] + "", x + offset1, y + 7, 0);
				HighGraphics.drawString(g, iv.payStr + "/" + StoreItemVo.getStringByTime(iv.prices[index][0]), x + width + offset2 + 15, y + 7, 8, 16777215);
				g.setFont(SimpleUtil.SMALL_FONT);
				g.setTextBold(false);
			} else {
				HighGraphics.drawImage(g, imgRadio1, x + 7, y + 15, 0, 0, 14, 15, 3);
				if (isFocused) {
					HighGraphics.drawImage(g, imgRadio1, x + 7, y + 15, 14, 0, 14, 15, 3);
				}
				g.setFont(SimpleUtil.SSMALL_FONT);
				g.setTextBold(true);
				HighGraphics.drawString(g, iv.prices[index][1] + "", x + 22, y + 7, 0);
				HighGraphics.drawString(g, iv.payStr + "/" + StoreItemVo.getStringByTime(iv.prices[index][0]), x + width - 18, y + 7, 8, 16777215);
				g.setFont(SimpleUtil.SMALL_FONT);
				g.setTextBold(false);
			}
		}
	};

	/**
	 * Gifts pass without any check. Otherwise the hero's tickets must cover unit price times
	 * count: price 30 with count 2 needs at least 60, and an exact match passes.
	 */
	protected boolean checkEnoughMoney() {
		if (iv.isGift) {
			return true;
		}
		int needmoney = iv.prices[selectID][1] * count;
		if (HeroData.getInstance().ticket < needmoney) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void destroy() {
		// Because the images are static, destroying one box releases them for any other open
		// `PayBox`. The null check makes a second call skip the recycling.
		if (imgRadio1 != null) {
			imgRadio1.recycle();
			imgRadio1 = null;
			imgBuyLineBg.recycle();
			imgBuyLineBg = null;
			imgItemBg.recycle();
			imgItemBg = null;
			imgBuyLine.recycle();
			imgBuyLine = null;
			imgBuyTextIcos.recycle();
			imgBuyTextIcos = null;
			imgBuyItemBg.recycle();
			imgBuyItemBg = null;
			imgBuyBtnTextIcos.recycle();
			imgBuyBtnTextIcos = null;
		}
		boxes.destroyListBg();
		boxes.destroyBoxPop();
		super.destroy();
	}

	@Override
	public void doing() {
		// Each response flag is cleared as soon as it is seen, so a response is handled once.
		// Option 0 closes the box; any other option only stops the waiting indicator and leaves
		// the box open.
		if (ConnPool.getItemHandler().buyItemEnable) {
			ConnPool.getItemHandler().buyItemEnable = false;
			WaitingShow.cancel();
			isBuying = false;
			if (ConnPool.getItemHandler().buyItemOption == 0) {
				closeBox();
			}
		}
		if (ConnPool.getItemHandler().handselItemEnable) {
			ConnPool.getItemHandler().handselItemEnable = false;
			WaitingShow.cancel();
			if (ConnPool.getItemHandler().handselItemOption == 0) {
				closeBox();
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		if (visible) {
			super.draw(g);
			layout.draw(g);
			tabLayout.draw(g);
			btnLayout.draw(g);
		}
	}

	@Override
	protected void drawBackground(Graphics g) {
		// Draws frame style 42 with the title, cut from the icon strip and centred at the top
		// edge.
		boxes.draw(g, (byte) 42, rectX, rectY, rectW, rectH);
		if (Region.isEn()) {
			HighGraphics.drawImage(g, imgBuyTextIcos, rectX + rectW / 2, rectY + 15, 0, 53, 95, 27, 1);
		} else {
			HighGraphics.drawImage(g, imgBuyTextIcos, rectX + rectW / 2, rectY + 15, 0, 42, 101, 21, 1);
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isFocused) {
		switch (index) {
		case 0:
			// The button background takes the upper or lower half of the sprite depending on
			// focus, sized from `imgBtnBg1`. Index 1 is not drawn here; index 2 is the close
			// button, drawn from 60-pixel frames.
			HighGraphics.drawImage(g, imgBtnBg2, x + w / 2, y + h / 2, 0, isFocused ? imgBtnBg1.getHeight() / 2 : 0, imgBtnBg1.getWidth(), imgBtnBg1.getHeight() / 2, 3);
			if (Region.isEn()) {
				HighGraphics.drawImage(g, imgBuyBtnTextIcos, x + w / 2, y + h / 2, 0, 0, 40, 27, 3);
			} else if (Region.isVN()) {
				HighGraphics.drawImage(g, imgBuyBtnTextIcos, x + w / 2, y + h / 2, 0, isFocused ? 28 : 0, 40, 28, 3);
			} else {
				HighGraphics.drawImage(g, imgBuyBtnTextIcos, x + w / 2, y + h / 2, 0, 0, 50, 23, 3);
			}
			break;
		case 2:
			HighGraphics.drawImage(g, imgBtnClose, x, y, isFocused ? 60 : 0, 0, 60, 58);
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object obj) {
		// Event 0 is an action from the buttons, the confirmation box or the price rows. Event 1
		// dismisses the confirmation box.
		if (result.event == 0) {
			if (obj == btnLayout) {
				switch (result.value) {
				case 0:
					if (checkEnoughMoney()) {
						String tipMsg;
						if (isHandsel) {
							String preStr = Region.isEn() ? "for " : "赠送给";
							// The gift text shows the total for `count` items and the recipient
							// taken from `roleSelect`. The renewal text shows the unit price and
							// duration, without `count`.
							tipMsg = String.format(Strings.getString(R.string.bug_query), iv.prices[selectID][1] * count + iv.payStr, iv.getItemBase().getName() + count, preStr + roleSelect.selectName);
						} else {
							tipMsg = String.format(Strings.getString(R.string.bug_renewals), iv.prices[selectID][1] + iv.payStr, iv.getItemBase().getName(), StoreItemVo.getStringByTime(iv.prices[selectID][0]));
						}
						mb = new MessageBox();
						mb.init(tipMsg, (byte) 1, 63231);
						activity.show(new TipActivity(mb, this));
					} else {
						PayFailureView.show(activity);
					}
					break;
				case 2:
					closeBox();
					break;
				}
			} else if (obj == mb) {
				// For a gift, `handselItemEnable` is cleared before the request so `doing()`
				// reacts only to the new response. A renewal sends the item key and duration code.
				// In both cases the box is closed immediately.
				if (isHandsel) {
					ConnPool.getItemHandler().handselItemEnable = false;
					ConnPool.getItemHandler().reqHandselItem(roleSelect.selectId, new BuyItemVo((byte) count, (byte) iv.prices[selectID][0], iv));
				} else {
					ConnPool.getItemHandler().reqItemRenwals(iv.getKey(), (byte) iv.prices[selectID][0]);
					mb.destroy();
					mb = null;
				}
				closeBox();
			} else if (obj == tabLayout) {
				// A value of -1 means no row was hit, so the previous choice is kept.
				if (result.value > -1) {
					selectID = (byte) result.value;
				}
			}
		} else if (result.event == 1) {
			mb.destroy();
			mb = null;
		}
	}

	public StoreItemVo getIv() {
		return iv;
	}

	@Override
	protected void initBtn() {
		// Adds buttons 0 (buy), 1 (added with a false flag) and 2 (close). Close sits at the
		// top-right corner and is half the sprite's width, since the sprite holds two frames.
		btnLayout.addItem(rectX + rectW / 2 - 41, rectY + rectH - 60, 82, 44);
		btnLayout.addItem(rectX + rectW / 2 - 36, rectY + rectH - 60, 73, 45, false);
		btnLayout.addItem(rectX + rectW - imgBtnClose.getWidth() / 2, rectY, imgBtnClose.getWidth() / 2, imgBtnClose.getHeight());

		// Panel 0 is the 327x192 item card. Panel 1 is the price line just below it.
		layout.addItem(rectX + 20, rectY + 55, 327, 192);
		layout.addItem(rectX + 51, rectY + 60 + 192, 280, 22);
		// Rows are 28 pixels high, or 20 in En and VN with an extra 20-pixel offset. For example,
		// En with three prices puts rows at `rectY` + 97, 117 and 137.
		int itemH = 28;
		if (Region.isEn() || Region.isVN()) {
			itemH = 20;
		}
		for (int i = 0; i < iv.prices.length; i++) {
			tabLayout.addItem(rectX + 161, (rectY + 77) + i * itemH + ((Region.isEn() || Region.isVN()) ? 20 : 0), 161, itemH);
		}
		// Highlights the row that matches the current `selectID`.
		tabLayout.setSelectedID(selectID);
	}

	@Override
	protected void initRect() {
		// The box is 368x345, centred on x=400 and y=265, which gives `rectX` 216 and `rectY` 93.
		this.rectW = 368;
		this.rectH = 345;
		this.rectX = 400 - rectW / 2;
		this.rectY = 265 - rectH / 2;
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (visible) {
			btnLayout.pointerDragged(x, y);
			tabLayout.pointerDragged(x, y);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		if (visible) {
			btnLayout.pointerPressed(x, y);
			tabLayout.pointerPressed(x, y);
		}
		return false;
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (visible) {
			// Unlike press and drag, release is also passed to the superclass.
			super.pointerReleased(x, y);
			btnLayout.pointerReleased(x, y);
			tabLayout.pointerReleased(x, y);
		}
	}

	/**
	 * When `isHandsel` is true, `roleSelect` must be set before the buy button is used, because
	 * the gift path reads its name and id.
	 */
	public void setHandsel(boolean isHandsel) {
		this.isHandsel = isHandsel;
	}

	public void setIv(StoreItemVo iv) {
		this.iv = iv;
	}

	public void setRoleSelect(CRoleSelect roleSelect) {
		this.roleSelect = roleSelect;
	}
}

/*
 * Shows a pop-up box listing rewards for days logged in, in seven rows with two reward slots per
 * row, filled from the podium handler's gift list. The constructor sets the box rectangle and then
 * registers fifteen layout items with a ButtonLayout: a close button and fourteen reward slots.
 * The layout calls back into drawLayoutItem to paint each slot and into eventCallback when one is
 * tapped. Tapping a slot opens an ItemInfoBox for that gift, and the field holding it keeps a
 * second one from opening until the first reports back.
 */
package com.evrabex.game.square.podium;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AllLoginAwardItem extends PopBox implements IAbsoluteLayoutItem, IEventCallback {
	private Image box_close_2;
	private Image ui_hd_lianxu;
	private Image ui_hd_num;
	private ButtonLayout btnLayout;
	private PodiumHandler podiumHandler;
	private Boxes boxes;
	/**
	 * Non-null only while a detail box opened from this list is showing; eventCallback checks it
	 * to block a second box and clears it when that box calls back.
	 */
	private ItemInfoBox itemInfoBox;

	public AllLoginAwardItem() {
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setIEventCallback(this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		box_close_2 = ImagesUtil.createImage(R.drawable.box_close_2);
		ui_hd_lianxu = ImagesUtil.createImage(R.drawable.ui_hd_lianxu);
		ui_hd_num = ImagesUtil.createImage(R.drawable.ui_hd_num);
		podiumHandler = ConnPool.getPodiumHandler();
		boxes = new Boxes();
		boxes.loadBoxPop2();
		boxes.loadBoxQ4();
		boxes.loadBoxQ8();
		// This comes before init because init computes every button position from rectX, rectY and
		// rectW.
		setBoxRectangle(193, 9, 440, 460);
		init();
	}

	private void drawItemInfo(Graphics g, int index) {
		boolean b = index % 2 == 0;
		// Each row is 62 pixels tall, starting 13 pixels below the box top; for example, index 3
		// gives sy = rectY + 13 + 186 = rectY + 199, and the seventh row ends at rectY + 447,
		// inside the 460-pixel box.
		int sx = rectX + 12, sy = rectY + 13 + index * 62;
		// Only even rows (0, 2, 4, 6) get a background box, and they take the upper 23-pixel band
		// of ui_hd_lianxu while odd rows take the band below it, so the rows alternate.
		if (b) {
			boxes.draw(g, (byte) 1, sx, sy, 416, 62);
			HighGraphics.drawImage(g, ui_hd_lianxu, sx + 12, sy + 20, 0, 0, 83, 23);
			// The source x offset (index + 1) * 13 picks a 13-pixel-wide cell of ui_hd_num, so row
			// 0 uses the cell at 13 and row 6 the cell at 91; even and odd rows read the 16-pixel
			// band at y 0 or y 16.
			HighGraphics.drawImage(g, ui_hd_num, sx + 12 + 40, sy + 20 + 2, (index + 1) * 13, 0, 13, 16);
		} else {
			HighGraphics.drawImage(g, ui_hd_lianxu, sx + 12, sy + 20, 0, 23, 83, 23);
			HighGraphics.drawImage(g, ui_hd_num, sx + 12 + 40, sy + 20 + 2, (index + 1) * 13, 16, 13, 16);
		}
	}

	private void init() {
		// Item 0 is the close button, so eventCallback treats value 0 as close; its hit area is
		// half the image width, placed against the box's right edge.
		btnLayout.addItem(rectX + rectW - box_close_2.getWidth() / 2, rectY, box_close_2.getWidth() / 2, box_close_2.getHeight());
		// Adds two 53x53 slots per row in the same row order as drawItemInfo, so row i owns items
		// 2i+1 and 2i+2, which map to gift indices 2i and 2i+1.
		for (int i = 0; i < 7; i++) {
			int sx = rectX + 12, sy = rectY + 13 + i * 62;
			btnLayout.addItem(sx + 104, sy + 5, 53, 53);
			btnLayout.addItem(sx + 258, sy + 5, 53, 53);
		}
	}

	/**
	 * Images are recycled and set to null here, so draw and drawLayoutItem must not run after this
	 * call.
	 */
	public void destroy() {
		super.destroy();
		box_close_2.recycle();
		box_close_2 = null;
		ui_hd_lianxu.recycle();
		ui_hd_lianxu = null;
		ui_hd_num.recycle();
		ui_hd_num = null;
		boxes.destroyBoxPop2();
		boxes.destroyBoxQ4();
		boxes.destroyBoxQ8();
		btnLayout.removeALl();
	}

	public void doing() {}

	public void draw(Graphics g) {
		// The frame goes first, then the row backgrounds, then the layout items, so the item icons
		// and text paint on top.
		drawInfo(g, rectX, rectY, rectW, rectH);
		for (int i = 0; i < 7; i++) {
			drawItemInfo(g, i);
		}
		btnLayout.draw(g);
	}

	public void drawInfo(Graphics g, int sx, int sy, int w, int h) {
		boxes.draw(g, (byte) 54, sx, sy, w, h);
		boxes.draw(g, (byte) 56, sx + 7, sy + 8, w - 14, h - 16);
	}

	public void drawLayoutItem(Graphics g, int i, int x, int y, int w, int h, boolean selected) {
		int sx = x, sy = y;
		// Layout item i shows gift i - 1, since item 0 is the close button; for example, item 5
		// reads mpAllGifItemDatas.get(4), and the list must hold at least 14 entries.
		int si = i - 1;
		// The paired cases do the same work apart from text colour: slots in even rows (items 1-2,
		// 5-6, 9-10, 13-14) use dark blue text on the drawn row box, and slots in odd rows use
		// white.
		switch (i) {
		case 0:
			// The selected flag only changes one source value passed to drawImage, giving the
			// pressed look of the close button.
			HighGraphics.drawImage(g, box_close_2, sx + w + 2, sy, selected ? 45 : 10, 11, 35, 32, 24);
			break;
		case 1:
		case 2:
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.clipGame(g);
			podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getDi().draw(g, sx + 26, sy + 26, Graphics.VCENTER | Graphics.HCENTER, true);
			HighGraphics.drawString(g, podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getName(), sx + 56, sy + 15, 0x212D69);
			// The gift count is turned into a string and centred 104 pixels right of the slot, to
			// the right of the name.
			HighGraphics.drawString(g, new StringBuilder().append(podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getCount()).toString(), sx + 104, sy + 35, Graphics.VCENTER | Graphics.HCENTER, 0x212D69);
			// Puts back the normal small font, because the font on g stays set for whatever draws
			// next.
			g.setFont(SimpleUtil.SMALL_FONT);
			break;
		case 3:
		case 4:
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.clipGame(g);
			podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getDi().draw(g, sx + 26, sy + 26, Graphics.VCENTER | Graphics.HCENTER, true);
			HighGraphics.drawString(g, podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getName(), sx + 56, sy + 15, 0xffffff);
			HighGraphics.drawString(g, new StringBuilder().append(podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getCount()).toString(), sx + 104, sy + 35, Graphics.VCENTER | Graphics.HCENTER, 0xffffff);
			g.setFont(SimpleUtil.SMALL_FONT);
			break;
		case 5:
		case 6:
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.clipGame(g);
			podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getDi().draw(g, sx + 26, sy + 26, Graphics.VCENTER | Graphics.HCENTER, true);
			HighGraphics.drawString(g, podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getName(), sx + 56, sy + 15, 0x212D69);
			HighGraphics.drawString(g, new StringBuilder().append(podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getCount()).toString(), sx + 104, sy + 35, Graphics.VCENTER | Graphics.HCENTER, 0x212D69);
			g.setFont(SimpleUtil.SMALL_FONT);
			break;
		case 7:
		case 8:
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.clipGame(g);
			podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getDi().draw(g, sx + 26, sy + 26, Graphics.VCENTER | Graphics.HCENTER, true);
			HighGraphics.drawString(g, podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getName(), sx + 56, sy + 15, 0xffffff);
			HighGraphics.drawString(g, new StringBuilder().append(podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getCount()).toString(), sx + 104, sy + 35, Graphics.VCENTER | Graphics.HCENTER, 0xffffff);
			g.setFont(SimpleUtil.SMALL_FONT);
			break;
		case 9:
		case 10:
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.clipGame(g);
			podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getDi().draw(g, sx + 26, sy + 26, Graphics.VCENTER | Graphics.HCENTER, true);
			HighGraphics.drawString(g, podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getName(), sx + 56, sy + 15, 0x212D69);
			HighGraphics.drawString(g, new StringBuilder().append(podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getCount()).toString(), sx + 104, sy + 35, Graphics.VCENTER | Graphics.HCENTER, 0x212D69);
			g.setFont(SimpleUtil.SMALL_FONT);
			break;
		case 11:
		case 12:
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.clipGame(g);
			podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getDi().draw(g, sx + 26, sy + 26, Graphics.VCENTER | Graphics.HCENTER, true);
			HighGraphics.drawString(g, podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getName(), sx + 56, sy + 15, 0xffffff);
			HighGraphics.drawString(g, new StringBuilder().append(podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getCount()).toString(), sx + 104, sy + 35, Graphics.VCENTER | Graphics.HCENTER, 0xffffff);
			g.setFont(SimpleUtil.SMALL_FONT);
			break;
		case 13:
		case 14:
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.clipGame(g);
			podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getDi().draw(g, sx + 26, sy + 26, Graphics.VCENTER | Graphics.HCENTER, true);
			HighGraphics.drawString(g, podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getName(), sx + 56, sy + 15, 0x212D69);
			HighGraphics.drawString(g, new StringBuilder().append(podiumHandler.mpLoginData.mpAllGifItemDatas.get(si).giftItem.getItemBase().getCount()).toString(), sx + 104, sy + 35, Graphics.VCENTER | Graphics.HCENTER, 0x212D69);
			g.setFont(SimpleUtil.SMALL_FONT);
			break;
		}
	}

	public void eventCallback(EventResult result, Object source) {
		if (source == btnLayout) {
			// Only event 0 from the button layout is handled; any other event from it is ignored.
			if (result.event == 0) {
				switch (result.value) {
				case 0:
					closeBox();
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
					// A second tap while a detail box is open does nothing, because the field is
					// still set.
					if (itemInfoBox == null) {
						int index = result.value - 1;
						// Value 1 opens gift 0, and value 14 opens gift 13.
						itemInfoBox = new ItemInfoBox(podiumHandler.mpLoginData.mpAllGifItemDatas.get(index).giftItem, eventCallback);
						itemInfoBox.init((byte) 0);
						activity.show(new TipActivity(itemInfoBox, eventCallback));
					}
					break;
				default:
					break;
				}
			}
		} else if (source == itemInfoBox) {
			// Any callback from the open detail box clears the field, so a slot can open a new box
			// again.
			itemInfoBox = null;
		}
	}

	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	/**
	 * The ButtonLayout sees the press first, and the return value comes from PopBox's own
	 * handling.
	 */
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
	}
}

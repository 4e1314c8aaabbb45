/*
 * Lists the weddings the wedding handler holds and lets the player claim the gift of the one they
 * pick. init asks the server for the list and shows the waiting indicator. doing runs each frame
 * and polls two handler flags: weddingListEnable for a new list and getGiftEnable for a claim's
 * answer. Each flag is cleared before its request, so an earlier true can't pass for the new
 * answer. selectIndex indexes handler.weddings, with -1 meaning no pick, and it decides whether
 * the claim button is active.
 */
package com.evrabex.game.square.marry;

import com.evrabex.common.EventResult;
import com.evrabex.data.marry.WeddingPo;
import com.evrabex.game.square.SquareListView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.WeddingHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The wedding hall: the weddings held now, each with the couple, their areas, the gifts left, the
 * days left and the gift's price. The selected wedding's gift can be taken. Buttons: 0 closes, 1
 * takes the gift.
 */
public class WeddingHall extends SquareListView {

	private WeddingHandler weddingHandler;
	private Image btn_2t_green;
	private Image wedding_text;
	private int selectIndex = -1;

	public WeddingHall() {
		super(40, 90, 720, 300, 60);
		weddingHandler = ConnPool.getWeddingHandler();
		btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);
		wedding_text = ImagesUtil.createImage(R.drawable.wedding_text);
	}

	@Override
	public void init() {
		super.init();
		// The button sits centred on x 400: a 160-wide image gives x 320. Its height is half the
		// image because the image holds two frames stacked, and drawLayoutItem picks the lower one
		// when pressed.
		btnLayout.addItem(400 - btn_2t_green.getWidth() / 2, 405, btn_2t_green.getWidth(), btn_2t_green.getHeight() / 2);
		reqList();
	}

	private void reqList() {
		weddingHandler.weddingListEnable = false;
		weddingHandler.reqWeddingList();
		WaitingShow.show();
	}

	@Override
	public void doing() {
		rectList.doing();
		if (weddingHandler.weddingListEnable) {
			weddingHandler.weddingListEnable = false;
			WaitingShow.cancel();
			rectList.resumeCount(weddingHandler.weddings.size());
			// A shorter new list can leave the pick past its end, for example pick 4 with 3
			// weddings; resetting to -1 keeps drawLine and the claim from reading outside the
			// list.
			if (selectIndex >= weddingHandler.weddings.size()) {
				selectIndex = -1;
			}
		}
		if (weddingHandler.getGiftEnable) {
			weddingHandler.getGiftEnable = false;
			WaitingShow.cancel();
			MessageManager.getInstance().addMessageItem(new MessageItem(weddingHandler.getGiftStr));
			// Only option 0 reloads the list, so the remaining gift counts shown then come from
			// the server.
			if (weddingHandler.getGiftOption == 0) {
				reqList();
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		activityBg.draw(g);
		HighGraphics.drawImage(g, wedding_text, 20, 20);
		rectList.draw(g);
		btnLayout.draw(g);
	}

	@Override
	public void drawLine(Graphics g, int index, int x, int y, boolean isSelect) {
		// The list can have more rows than weddings before resumeCount runs, and those rows stay
		// blank.
		if (index >= weddingHandler.weddings.size()) {
			return;
		}
		WeddingPo po = weddingHandler.weddings.get(index);
		HighGraphics.fillRect(g, x, y + 2, 720, 56, 0x90, index == selectIndex ? 0xE09A2B : 0x1F3F73);
		// The two text lines use the smaller font; SMALL_FONT is set back afterwards so later
		// drawing doesn't inherit it.
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, po.name + " (" + po.area + ", Lv " + po.leve + ")", x + 12, y + 8, 0xFFFFFF);
		HighGraphics.drawString(g, po.name2 + " (" + po.area2 + ", Lv " + po.leve2 + ")", x + 12, y + 30, 0xFFFFFF);
		HighGraphics.drawString(g, po.redPacketItem.getItemBase().getName() + " x" + po.remainGiftCount, x + 400, y + 8,
				0xFFE400);
		HighGraphics.drawString(g, po.giftPrice + " / " + po.remainDays, x + 400, y + 30, 0xFFFFFF);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		if (index == 0) {
			drawBackBtn(g, x, y, w, h, selected);
		} else {
			// With no pick the button is drawn grey, and eventCallback ignores value 1 in that
			// state too.
			if (selectIndex == -1) {
				HighGraphics.drawImage(g, btn_2t_green, x, y, 0, 0, w, h, 0, UIUtil.getGrayPaint());
			} else {
				HighGraphics.drawImage(g, btn_2t_green, x, y, 0, selected ? h : 0, w, h);
			}
			UIUtil.drawTraceString(g, Strings.getString(R.string.btn_sure), 0, x + w / 2, y + h / 2 - 10,
					0xFFFFFF, 0x203B0E, 1);
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source == btnLayout && result.event == 0) {
			if (result.value == 0) {
				destroy();
			} else if (result.value == 1 && selectIndex != -1) {
				weddingHandler.getGiftEnable = false;
				weddingHandler.reqGetGift(weddingHandler.weddings.get(selectIndex).id);
				WaitingShow.show();
			}
		} else if (source == rectList && result.event == 0) {
			int index = rectList.getSelectedIndex();
			// Taps on rows past the end of the list leave the pick as it was.
			if (index >= 0 && index < weddingHandler.weddings.size()) {
				selectIndex = index;
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// Both images are nulled together, so this one check stops a second destroy from recycling
		// them again.
		if (btn_2t_green != null) {
			btn_2t_green.recycle();
			btn_2t_green = null;
			wedding_text.recycle();
			wedding_text = null;
		}
	}
}

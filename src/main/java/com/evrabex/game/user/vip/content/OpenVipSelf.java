/*
 * Shows the intro text for the player's current VIP level in a scrollable list and lets the player
 * ask to open a VIP tier. resumeMt rebuilds the parsed text from VipIntroData.vipIntro and resizes
 * the list to its line count. It runs at construction and again from doing() whenever the item
 * handler raises its VIP data flags. Once vipLevel reaches 9 there is no intro entry, so draw
 * shows tip strings in place of the list. eventCall asks for confirmation through a MessageBox in
 * a TipActivity, and reqOpenVip sends the request for the selected tier and shows the waiting
 * indicator.
 */
package com.evrabex.game.user.vip.content;

import com.evrabex.common.EventResult;
import com.evrabex.data.role.VipData;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.game.user.vip.data.VipIntroData;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.MessageBox;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

public class OpenVipSelf extends VipContent {

	protected MultiText mt = MultiText.parse("", SimpleUtil.SMALL_FONT, 0);
	/**
	 * Field initializers run after the VipContent constructor, so drawRect is already set here.
	 * The list starts with zero rows until resumeMt supplies the real count.
	 */
	protected RectList rect = new RectList(drawRect.x + 36, drawRect.y + 144, 480, 180, 0, SimpleUtil.SMALL_FONT_HEIGHT, true);
	protected int selectVipIndex;

	public OpenVipSelf(VipView vipView) {
		super(vipView);
		rect.setListDrawLine(new IListDrawLine() {

			@Override
			public void drawLine(Graphics g, int paragraph, int x, int y, boolean select) {
				// Each list row is one wrapped line of mt, drawn in white, and the select flag is
				// ignored.
				mt.drawLine(g, paragraph, x, y, 0xffffff);
			}
		});
		selectVipIndex = 0;
		resumeMt();
	}

	@Override
	public void destroy() {
		super.destroy();
		rect.destroy();
	}

	@Override
	public void doing() {
		super.doing();
		rect.doing();
		// Each flag is cleared before rebuilding, so one update from the handler causes one
		// rebuild rather than one per frame.
		if (ConnPool.getItemHandler().vipDataEnable) {
			ConnPool.getItemHandler().vipDataEnable = false;
			resumeMt();
		}
		if (ConnPool.getItemHandler().updateVipDataEnable) {
			ConnPool.getItemHandler().updateVipDataEnable = false;
			resumeMt();
		}
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		HighGraphics.clipGame(g);
		if (VipData.getInstance().vipLevel >= 9) {
			if (Region.isVN()) {
				HighGraphics.drawString(g, Strings.getString(R.string.vip_tip1), rect.getRectArea().x, rect.getRectArea().y + rect.getRectArea().h / 2 - 30, 1 << 2, 0xfdf89a);
				HighGraphics.drawString(g, Strings.getString(R.string.vip_tip2), rect.getRectArea().x, rect.getRectArea().y + rect.getRectArea().h / 2, 1 << 2, 0xfdf89a);
			} else {
				HighGraphics.drawString(g, Strings.getString(R.string.vip_tip1), rect.getRectArea().w / 2 + rect.getRectArea().x, rect.getRectArea().y + rect.getRectArea().h / 2 - 10, 1, 0xfdf89a);
			}
		} else {
			rect.draw(g);
		}
	}

	@Override
	public void eventCall(int index) {
		// selectVipIndex indexes VipData's vips array, and the confirmation query names that tier.
		if (selectVipIndex > -1) {
			mb = new MessageBox();
			mb.initQuery("确定开通" + VipData.getInstance().vips[selectVipIndex].name + "吗？");
			vipView.getActivity().show(new TipActivity(mb, this));
		}
	}

	@Override
	public void eventCallback(EventResult eventResult, Object obj) {
		switch (eventResult.event) {
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		rect.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		rect.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		rect.pointerReleased(x, y);
	}

	public void reqOpenVip() {
		// Sends the id of the selected tier and leaves the waiting indicator up until a response
		// arrives.
		ConnPool.getItemHandler().reqOpenVip(VipData.getInstance().vips[selectVipIndex].id, (byte) 0, 0);
		WaitingShow.show();
	}

	public void resumeMt() {
		// vipIntro has 9 entries, indexes 0 to 8, so levels 9 and above get empty text. The text
		// wraps at 500 px; for example, text that wraps to 12 lines gives the list 12 rows.
		mt = MultiText.parse(VipData.getInstance().vipLevel < 9 ? VipIntroData.vipIntro[VipData.getInstance().vipLevel] : "", SimpleUtil.SSMALL_FONT, 500);
		rect.resumeCount(mt.getLineCount());
	}

}

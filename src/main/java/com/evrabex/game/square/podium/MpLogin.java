package com.evrabex.game.square.podium;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.podium.MpAllGiftData;
import com.evrabex.data.podium.MpLoginData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The podium panel of the login award (podiumHandler.mpDatas[index]): the days logged in one
 * after another, the gifts of the next award day, a button that claims the award while one is
 * waiting, and a button that shows the gifts of all seven days (AllLoginAwardItem). It asks the
 * server for the login overview when built and again after a claim.
 */
public class MpLogin extends Control implements IAbsoluteLayoutItem, IEventCallback {

	private int index;
	private PodiumHandler podiumHandler;
	private ButtonLayout btnLayout;
	private Image btn_2t_green;
	private Image btn_2t_b;
	private boolean loaded;

	public MpLogin(int index, Activity activity) {
		this.index = index;
		this.activity = activity;
		podiumHandler = ConnPool.getPodiumHandler();
		btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);
		btn_2t_b = ImagesUtil.createImage(R.drawable.btn_2t_b);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// 0 claims, 1 shows all the days' gifts.
		btnLayout.addItem(630, 330, btn_2t_green.getWidth(), btn_2t_green.getHeight() / 2);
		btnLayout.addItem(630, 390, btn_2t_b.getWidth(), btn_2t_b.getHeight() / 2);
		reqLoginList();
	}

	private void reqLoginList() {
		podiumHandler.mpLoginEnable = false;
		podiumHandler.reqPodLoginList();
		WaitingShow.show();
	}

	@Override
	public void doing() {
		if (podiumHandler.mpLoginEnable) {
			podiumHandler.mpLoginEnable = false;
			WaitingShow.cancel();
			loaded = true;
		}
		if (podiumHandler.getPodEnable) {
			podiumHandler.getPodEnable = false;
			WaitingShow.cancel();
			MessageManager.getInstance().addMessageItem(new MessageItem(podiumHandler.getPodStr));
			reqLoginList();
		}
	}

	@Override
	public void draw(Graphics g) {
		if (!loaded) {
			return;
		}
		MpLoginData data = podiumHandler.mpLoginData;
		UIUtil.drawTraceString(g, data.title, 0, 420, 130, 0xFFFFFF, 0x203B0E, 1);
		UIUtil.drawTraceString(g, String.valueOf(data.loginDays), 0, 420, 165, 0xFFE400, 0x203B0E, 1);
		// The gifts of the day the next claim gives: the day after the ones logged in, or the
		// day just reached while its award waits.
		int day = data.hasAward ? data.loginDays : data.loginDays + 1;
		int y = 210;
		g.setFont(SimpleUtil.SSMALL_FONT);
		for (MpAllGiftData gift : data.mpAllGifItemDatas) {
			if (gift.round != day) {
				continue;
			}
			HighGraphics.clipGame(g);
			gift.giftItem.getItemBase().getDi().draw(g, 280, y + 26, Graphics.VCENTER | Graphics.HCENTER, true);
			HighGraphics.drawString(g, gift.giftItem.getItemBase().getName() + " x"
					+ gift.giftItem.getItemBase().getCount(), 320, y + 16, 0xFFFFFF);
			y += 60;
		}
		g.setFont(SimpleUtil.SMALL_FONT);
		btnLayout.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int i, int x, int y, int w, int h, boolean selected) {
		if (i == 0) {
			if (podiumHandler.mpLoginData.hasAward) {
				HighGraphics.drawImage(g, btn_2t_green, x, y, 0, selected ? h : 0, w, h);
			} else {
				HighGraphics.drawImage(g, btn_2t_green, x, y, 0, 0, w, h, 0, UIUtil.getGrayPaint());
			}
			UIUtil.drawTraceString(g, Strings.getString(R.string.btn_sure), 0, x + w / 2, y + h / 2 - 10,
					0xFFFFFF, 0x203B0E, 1);
		} else {
			HighGraphics.drawImage(g, btn_2t_b, x, y, 0, selected ? h : 0, w, h);
			UIUtil.drawTraceString(g, Strings.getString(R.string.room_goods_list), 0, x + w / 2, y + h / 2 - 10,
					0xFFFFFF, 0x203B0E, 1);
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source == btnLayout && result.event == 0 && loaded) {
			if (result.value == 0) {
				if (podiumHandler.mpLoginData.hasAward) {
					podiumHandler.getPodEnable = false;
					podiumHandler.reqPodLoginAward();
					WaitingShow.show();
				}
			} else if (result.value == 1) {
				AllLoginAwardItem all = new AllLoginAwardItem();
				// The box hears its own gift boxes close, so it can open the next one.
				all.setIEventCallback(all);
				activity.show(new TipActivity(all, null));
			}
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}

	@Override
	public void destroy() {
		btnLayout.removeALl();
		btn_2t_green.recycle();
		btn_2t_green = null;
		btn_2t_b.recycle();
		btn_2t_b = null;
	}
}

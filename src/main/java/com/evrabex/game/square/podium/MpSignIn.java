/*
 * Shows the daily sign-in panel for the entry at index in podiumHandler.mpDatas and sends today's
 * sign-in. The constructor requests the sign-in overview. When SignInEnable comes up, doing
 * destroys the old calendar and gift tabs and builds new ones from the answer. A sign-in answer
 * (getPodEnable) shows its message and, when getPodOption is 0, asks for the overview again, which
 * rebuilds both. A non-null calendar marks that an overview has arrived; draw and eventCallback
 * test it before reading mpSignInDatas. Pointer events and doing are passed to the gift tabs once
 * they exist.
 */
package com.evrabex.game.square.podium;

import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.podium.MpData;
import com.evrabex.data.podium.MpSignInData;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The podium panel of the daily sign-in (podiumHandler.mpDatas[index]): the month calendar with
 * the signed days, the total, the gift tabs for 3, 9, 17 and 26 signed days, and the button that
 * signs in today. It asks the server for the sign-in overview when built and again after each
 * sign-in, and builds the calendar and gift tabs from the answer.
 */
public class MpSignIn extends Control implements IAbsoluteLayoutItem, IEventCallback {

	/**
	 * Position in mpDatas, read afresh for the title and for each sign-in request rather than kept
	 * as an entry.
	 */
	private int index;
	private PodiumHandler podiumHandler;
	private MpCalendar calendar;
	private MpSignInGiftBtn giftBtn;
	private ButtonLayout btnLayout;
	private Image btn_2t_green;

	public MpSignIn(int index, Activity activity) {
		this.index = index;
		this.activity = activity;
		podiumHandler = ConnPool.getPodiumHandler();
		btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// The only button, so its index is 0. The height is halved because the image holds a
		// normal and a pressed frame stacked.
		btnLayout.addItem(630, 160, btn_2t_green.getWidth(), btn_2t_green.getHeight() / 2);
		reqSignInList();
	}

	private void reqSignInList() {
		// Cleared before the request so a flag left over from an earlier answer can't end this
		// wait.
		podiumHandler.SignInEnable = false;
		podiumHandler.reqPodSignInList();
		WaitingShow.show();
	}

	/**
	 * Destroys the calendar and gift tabs before dropping them. It runs before each rebuild and in
	 * destroy.
	 */
	private void clearShow() {
		if (calendar != null) {
			calendar.destroy();
			calendar = null;
		}
		if (giftBtn != null) {
			giftBtn.destroy();
			giftBtn = null;
		}
	}

	@Override
	public void doing() {
		if (podiumHandler.SignInEnable) {
			podiumHandler.SignInEnable = false;
			WaitingShow.cancel();
			// The old views are destroyed first so a second overview doesn't leave the first
			// pair's resources behind.
			clearShow();
			calendar = new MpCalendar(index);
			giftBtn = new MpSignInGiftBtn(index, activity);
		}
		if (podiumHandler.getPodEnable) {
			podiumHandler.getPodEnable = false;
			WaitingShow.cancel();
			MessageManager.getInstance().addMessageItem(new MessageItem(podiumHandler.getPodStr));
			if (podiumHandler.getPodOption == 0) {
				reqSignInList();
			}
		}
		// The gift tabs only run after the first overview has built them.
		if (giftBtn != null) {
			giftBtn.doing();
		}
	}

	@Override
	public void draw(Graphics g) {
		MpSignInData data = podiumHandler.mpSignInDatas;
		// The title comes from the list entry, so it shows even while the overview is pending.
		MpData mp = podiumHandler.mpDatas.get(index);
		UIUtil.drawTraceString(g, mp.title, 0, 490, 100, 0xFFFFFF, 0x203B0E, 1);
		if (calendar == null || data == null) {
			return;
		}
		calendar.draw(g);
		// Left of the calendar: the days signed in so far; below the gifts: the award's title.
		UIUtil.drawTraceString(g, String.valueOf(data.totalSignedCount), 0, 295, 170, 0xFFE400, 0x203B0E, 1);
		HighGraphics.drawString(g, data.title, 490, 395, Graphics.HCENTER | Graphics.TOP, 0xFFFFFF);
		btnLayout.draw(g);
		// Drawn after the button, so the gift tabs end up on top.
		giftBtn.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int i, int x, int y, int w, int h, boolean selected) {
		// The button turns grey once today is signed, and eventCallback then sends nothing.
		boolean signed = podiumHandler.mpSignInDatas != null && podiumHandler.mpSignInDatas.currSigined;
		if (signed) {
			HighGraphics.drawImage(g, btn_2t_green, x, y, 0, 0, w, h, 0, UIUtil.getGrayPaint());
		} else {
			HighGraphics.drawImage(g, btn_2t_green, x, y, 0, selected ? h : 0, w, h);
		}
		UIUtil.drawTraceString(g, Strings.getString(R.string.btn_sure), 0, x + w / 2, y + h / 2 - 10,
				0xFFFFFF, 0x203B0E, 1);
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		// calendar exists only after an overview arrived, so mpSignInDatas holds an answer when
		// currSigined is read.
		if (source == btnLayout && result.event == 0 && calendar != null) {
			if (!podiumHandler.mpSignInDatas.currSigined) {
				podiumHandler.getPodEnable = false;
				// Sends the hero's id, the entry's id and the current server id as text.
				podiumHandler.reqGetSignInPod(HeroData.getInstance().id, podiumHandler.mpDatas.get(index).id,
						String.valueOf(Consts.current_server_id));
				WaitingShow.show();
			}
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		if (giftBtn != null) {
			giftBtn.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		if (giftBtn != null) {
			giftBtn.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		if (giftBtn != null) {
			giftBtn.pointerReleased(x, y);
		}
	}

	@Override
	public void destroy() {
		// Frees the calendar, the gift tabs, the button and its image.
		clearShow();
		btnLayout.removeALl();
		btn_2t_green.recycle();
		btn_2t_green = null;
	}
}

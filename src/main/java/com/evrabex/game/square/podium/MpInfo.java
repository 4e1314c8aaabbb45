package com.evrabex.game.square.podium;

import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.podium.MpData;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.square.activity.FirstPayAct;
import com.evrabex.game.square.activity.NewsGiftAct;
import com.evrabex.game.square.activity.RechargeVip;
import com.evrabex.game.square.edit.EditTextShow;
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
 * The podium panel of an ordinary activity: its title, its text (time span, reward, content) and
 * a button that claims the reward. An activity of type TYPE_EDIT also has a field for the code
 * the claim sends. An entry naming an activity screen (MpData.activity: FirstPayAct, NewsGiftAct
 * or RechargeVip) opens that screen with the button instead. A stopped activity has no button.
 * With no data (the podium just opened) the panel is empty.
 */
public class MpInfo extends Control implements IAbsoluteLayoutItem, IEventCallback {

	private MpData data;
	private PodiumHandler podiumHandler;
	private ButtonLayout btnLayout;
	private EditTextShow editText;
	private Image btn_2t_green;

	public MpInfo(MpData data, Activity activity) {
		this.data = data;
		this.activity = activity;
		podiumHandler = ConnPool.getPodiumHandler();
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		if (data != null) {
			btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);
			if (data.tag == MpData.TYPE_EDIT) {
				editText = new EditTextShow("", new Rectangle(300, 342, 240, 30), 20);
				editText.setSingleLine();
			}
			if (!data.isStop) {
				btnLayout.addItem(560, 380, btn_2t_green.getWidth(), btn_2t_green.getHeight() / 2);
			}
		}
	}

	@Override
	public void doing() {
		if (podiumHandler.getPodEnable) {
			podiumHandler.getPodEnable = false;
			WaitingShow.cancel();
			MessageManager.getInstance().addMessageItem(new MessageItem(podiumHandler.getPodStr));
		}
	}

	@Override
	public void draw(Graphics g) {
		if (data == null) {
			return;
		}
		UIUtil.drawTraceString(g, data.title, 0, 490, 100, 0xFFFFFF, 0x203B0E, 1);
		g.setFont(SimpleUtil.SMALL_FONT);
		data.mt.draw(g, 250, 135, SimpleUtil.SMALL_FONT_HEIGHT + 4, 0xFFFFFF);
		if (editText != null) {
			editText.draw(g);
		}
		btnLayout.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		HighGraphics.drawImage(g, btn_2t_green, x, y, 0, selected ? h : 0, w, h);
		UIUtil.drawTraceString(g, Strings.getString(R.string.btn_sure), 0, x + w / 2, y + h / 2 - 10,
				0xFFFFFF, 0x203B0E, 1);
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source == btnLayout && result.event == 0) {
			if (openActivity()) {
				return;
			}
			// A code activity sends the entered code; the others name the server.
			String arg = editText != null ? editText.getInputStr() : String.valueOf(Consts.current_server_id);
			podiumHandler.getPodEnable = false;
			podiumHandler.reqGetPod(HeroData.getInstance().id, data.id, arg);
			WaitingShow.show();
		}
	}

	/** Opens the screen the entry names, over the podium; false when it names none. */
	private boolean openActivity() {
		if ("FirstPayAct".equals(data.activity)) {
			activity.show(new FirstPayAct());
		} else if ("NewsGiftAct".equals(data.activity)) {
			activity.show(new NewsGiftAct());
		} else if ("RechargeVip".equals(data.activity)) {
			activity.show(new TipActivity(new RechargeVip(), null));
		} else {
			return false;
		}
		return true;
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		if (editText != null) {
			editText.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		if (editText != null) {
			editText.pointerReleased(x, y);
		}
	}

	@Override
	public void resume() {
		if (editText != null) {
			editText.resume();
		}
	}

	@Override
	public void destroy() {
		btnLayout.removeALl();
		if (editText != null) {
			editText.destroy();
			editText = null;
		}
		if (btn_2t_green != null) {
			btn_2t_green.recycle();
			btn_2t_green = null;
		}
	}
}

package com.evrabex.game.user.show;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.square.community.CInfoView;
import com.evrabex.game.square.set.Setting;
import com.evrabex.game.user.auction.AuctionView;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.game.user.item.RoleBags;
import com.evrabex.game.user.pet.PetView;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.store.StoreView;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * The in-game menu bar along the bottom of a screen. Each button opens one of the player's
 * screens over the hosting activity (labels: the user_menu array):
 * 0 chat room, 1 store, 2 role and bag, 3 smithy, 4 pet, 5 auction house, 6 VIP, 7 pay,
 * 8 community (players and search), 9 settings.
 * Before a screen is opened the callback gets EventResult(0, index).
 */
public class MenuShow extends Control implements IAbsoluteLayoutItem, IEventCallback {

	public static final int MENU_CHAT = 0;
	public static final int MENU_STORE = 1;
	public static final int MENU_BAG = 2;
	public static final int MENU_SMITHY = 3;
	public static final int MENU_PET = 4;
	public static final int MENU_AUCTION = 5;
	public static final int MENU_VIP = 6;
	public static final int MENU_PAY = 7;
	public static final int MENU_COMMUNITY = 8;
	public static final int MENU_SET = 9;

	private static final int BTN_W = 70;
	private static final int BTN_H = 46;
	private static final int BTN_GAP = 4;

	private ButtonLayout btnLayout;
	private String[] labels;

	/**
	 * @param activity the screen the menu opens its screens over
	 * @param x left of the bar
	 * @param y bottom of the bar
	 */
	public MenuShow(Activity activity, int x, int y) {
		this.activity = activity;
		labels = Strings.getStringArray(R.array.user_menu);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		int n = labels.length;
		int left = x + 800 - n * (BTN_W + BTN_GAP);
		for (int i = 0; i < n; i++) {
			btnLayout.addItem(left + i * (BTN_W + BTN_GAP), y - BTN_H - 4, BTN_W, BTN_H);
		}
		setRect(left, y - BTN_H - 4, n * (BTN_W + BTN_GAP), BTN_H + 4);
	}

	public void setEventCallback(IEventCallback callback) {
		this.eventCallback = callback;
	}

	/** Opens the screen of menu button index over the hosting activity. */
	public void jumpToActivity(int index) {
		if (eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, index), this);
		}
		switch (index) {
		case MENU_CHAT:
			activity.show(new ChatRoom());
			break;
		case MENU_STORE:
			activity.show(new StoreView());
			break;
		case MENU_BAG:
			activity.show(new RoleBags());
			break;
		case MENU_SMITHY:
			activity.show(new Smithy((byte) 0));
			break;
		case MENU_PET:
			activity.show(new PetView());
			break;
		case MENU_AUCTION:
			activity.show(new AuctionView());
			break;
		case MENU_VIP:
			activity.show(new TipActivity(new VipView(), this));
			break;
		case MENU_PAY:
			FactoryChannel.showPay(activity);
			break;
		case MENU_COMMUNITY:
			activity.show(new CInfoView());
			break;
		case MENU_SET:
			activity.show(new Setting(true));
			break;
		default:
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source == btnLayout && result.event == 0 && result.value > -1) {
			jumpToActivity(result.value);
		}
	}

	@Override
	public void doing() {
	}

	@Override
	public void draw(Graphics g) {
		btnLayout.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
		HighGraphics.drawButton(g, labels[index], x, y, w, h, focus ? 0x2F7FB8 : 0x123C5E);
		HighGraphics.fillRect(g, x, y, w, 2, 0x6FC3F5);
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
	}
}

package com.evrabex.game.user.show;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.item.RoleBags;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * The hero's bar at the top of the town square: name, level, VIP level and wealth, with a tap on
 * the name plate opening the role and bag screen, and buttons for VIP and pay. While a press
 * lies on the bar, isSelectRacingBag keeps the buildings below from taking it.
 */
public class TopShow extends Control implements IAbsoluteLayoutItem, IEventCallback {

	/** A press on the bar is in progress; the building layer ignores the touch meanwhile. */
	public static boolean isSelectRacingBag;

	private static final int BAR_H = 44;

	private ButtonLayout btnLayout;
	private String[] labels;

	/**
	 * @param activity the screen the bar opens its screens over
	 * @param x left of the bar
	 * @param height the screen height (the bar lies at the top)
	 */
	public TopShow(Activity activity, int x, int height) {
		this.activity = activity;
		labels = Strings.getStringArray(R.array.user_menu);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, height);
		btnLayout.setIEventCallback(this);
		// 0 name plate (role and bag), 1 VIP, 2 pay
		btnLayout.addItem(x + 120, 2, 230, BAR_H - 4);
		btnLayout.addItem(x + 560, 4, 70, BAR_H - 8);
		btnLayout.addItem(x + 636, 4, 70, BAR_H - 8);
		setRect(x + 120, 0, 590, BAR_H);
		isSelectRacingBag = false;
	}

	public void setEventCallback(IEventCallback callback) {
		this.eventCallback = callback;
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source != btnLayout || result.event != 0 || result.value < 0) {
			return;
		}
		if (eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, result.value), this);
		}
		switch (result.value) {
		case 0:
			activity.show(new RoleBags());
			break;
		case 1:
			activity.show(new TipActivity(new VipView(), this));
			break;
		case 2:
			FactoryChannel.showPay(activity);
			break;
		default:
			break;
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
		HighGraphics.fillRect(g, x, y, w, h, focus ? 0x2F7FB8 : 0x123C5E);
		HeroData hero = HeroData.getInstance();
		g.setFont(SimpleUtil.SSMALL_FONT);
		switch (index) {
		case 0:
			HighGraphics.drawString(g, "Lv" + hero.level + " " + hero.name, x + 6, y + 2, Graphics.LEFT, 0xFFFFFF);
			HighGraphics.drawString(g, hero.gold + " / " + hero.gifts + " / " + hero.ticket, x + 6, y + 20, Graphics.LEFT, 0xFFE400);
			break;
		case 1:
			HighGraphics.drawString(g, labels[MenuShow.MENU_VIP] + hero.vipLevel, x + w / 2, y + h / 2 - 8, Graphics.HCENTER, 0xFFE400);
			break;
		case 2:
			HighGraphics.drawString(g, labels[MenuShow.MENU_PAY], x + w / 2, y + h / 2 - 8, Graphics.HCENTER, 0xFFFFFF);
			break;
		default:
			break;
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		isSelectRacingBag = Rectangle.isIn(x, y, rect);
		btnLayout.pointerPressed(x, y);
		return isSelectRacingBag;
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		isSelectRacingBag = false;
	}

	@Override
	public void destroy() {
		btnLayout.removeALl();
		isSelectRacingBag = false;
	}
}

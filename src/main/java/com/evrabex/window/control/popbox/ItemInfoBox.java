package com.evrabex.window.control.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.ItemBase;
import com.evrabex.data.item.ItemValue;
import com.evrabex.resource.Strings;
import com.evrabex.tool.SimpleUtil;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * Shows one item (icon, name and its figures) with up to two action buttons. init(left) or
 * init(left, right) gives the buttons' action codes (0 means no button); a tap on a button reports
 * event 0 with its code as the value and leaves the box open (the receiver acts on the item and
 * destroys the box). The close button, and unless setOnlySelfPress(true) a tap beside the box,
 * close it with event 1. Button 0 is the close button, 1 the left and 2 the right action.
 */
public class ItemInfoBox extends ItemBox {

	private static final int W = 260;
	private static final int H = 300;
	private static final int BTN_W = 100;
	private static final int BTN_H = 40;

	protected ItemValue itemValue;
	private byte leftCode;
	private byte rightCode;
	private boolean onlySelfPress;
	private int location = 400 - W / 2;
	private boolean destroyed;
	/** Whether the current press began beside the box. */
	private boolean pressOutside;

	public ItemInfoBox(ItemValue itemValue) {
		super();
		this.itemValue = itemValue;
		initRect();
	}

	public ItemInfoBox(ItemValue itemValue, IEventCallback eventCallback) {
		this(itemValue);
		this.eventCallback = eventCallback;
	}

	/** One action button with code left (0 for none). */
	@Override
	public void init(byte left) {
		init(left, (byte) 0);
	}

	/** Action buttons with codes left and right (0 for none). */
	public void init(byte left, byte right) {
		leftCode = left;
		rightCode = right;
		super.init(left);
	}

	@Override
	protected void initRect() {
		rectW = W;
		rectH = H;
		rectX = location;
		rectY = 240 - H / 2;
	}

	@Override
	protected void initBtn() {
		btnLayout.addItem(rectX + rectW - 40, rectY, 40, 40);
		int by = rectY + rectH - BTN_H - 14;
		if (leftCode != 0 && rightCode != 0) {
			btnLayout.addItem(rectX + rectW / 2 - 10 - BTN_W, by, BTN_W, BTN_H);
			btnLayout.addItem(rectX + rectW / 2 + 10, by, BTN_W, BTN_H);
		} else if (leftCode != 0) {
			btnLayout.addItem(rectX + rectW / 2 - BTN_W / 2, by, BTN_W, BTN_H);
		}
	}

	/** Places the box with its left edge at x. */
	public void setLocation(int x) {
		location = x;
		initRect();
		relayout();
	}

	/** Shows another item at x, with the same buttons. */
	public void resumeValue(int x, ItemValue itemValue) {
		this.itemValue = itemValue;
		setLocation(x);
	}

	private void relayout() {
		btnLayout.removeALl();
		initBtn();
	}

	/** With true, a tap beside the box does not close it. */
	public void setOnlySelfPress(boolean onlySelfPress) {
		this.onlySelfPress = onlySelfPress;
	}

	public ItemValue getItemValue() {
		return itemValue;
	}

	/** The screen rectangle of button id (0 close, 1 left, 2 right), or null. */
	public Rectangle getBtnRect(int id) {
		if (id < 0 || id >= btnLayout.getItemCount()) {
			return null;
		}
		Rectangle r = btnLayout.getRectangle(id);
		return new Rectangle(r.x, r.y, r.w, r.h);
	}

	/** Acts as a tap on the left button. */
	public void callbackLeft() {
		report(leftCode);
	}

	private void report(int code) {
		if (eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, code), this);
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (result.event != 0) {
			return;
		}
		if (result.value == 0) {
			closeBox();
		} else if (result.value == 1) {
			report(leftCode);
		} else if (result.value == 2) {
			report(rightCode);
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
		if (index == 0) {
			g.drawRegion(imgBtnClose, focus ? imgBtnClose.getWidth() / 2 : 0, 0, imgBtnClose.getWidth() / 2,
					imgBtnClose.getHeight(), 0, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			drawButton(g, x, y, w, h, label(index == 1 ? leftCode : rightCode), focus);
		}
	}

	/** The label of an action button: what the action code does. */
	protected String label(int code) {
		switch (code) {
		case 51:
			return Strings.getString(R.string.window_item_use);
		case 52:
			return Strings.getString(R.string.window_item_equip);
		case 53:
			return Strings.getString(R.string.window_item_unload);
		case 55:
			return Strings.getString(R.string.window_item_renew);
		case 56:
			return Strings.getString(R.string.window_item_remove);
		case 60:
			return Strings.getString(R.string.window_item_fashion_off);
		case 61:
			return Strings.getString(R.string.window_item_fashion_on);
		case 62:
			return Strings.getString(R.string.window_item_repair);
		case 63:
			return Strings.getString(R.string.window_item_use_more);
		default:
			return Strings.getString(R.string.btn_sure);
		}
	}

	@Override
	public void draw(Graphics g) {
		if (destroyed || !visible) {
			return;
		}
		super.draw(g);
		if (itemValue != null) {
			itemValue.draw(g, rectX + 50, rectY + 60, true);
			ItemBase base = itemValue.getItemBase();
			g.setFont(SimpleUtil.SMALL_FONT);
			int tx = rectX + 100;
			int lh = SimpleUtil.SMALL_FONT_HEIGHT;
			if (base != null) {
				// the name begins below the close button (top right, 40 px), so it reads whole
				g.setColor(0xffd700);
				g.drawString(base.getName(), tx, rectY + 44, Graphics.TOP | Graphics.LEFT);
				g.setColor(0xffffff);
				int y = rectY + 44 + lh + 6;
				if (base.getStrengthLevel() > 0) {
					g.drawString("+" + base.getStrengthLevel(), tx, y, Graphics.TOP | Graphics.LEFT);
					y += lh;
				}
				if (base.getMaxLastingness() > 0) {
					g.drawString(base.getCurrentLastingness() + "/" + base.getMaxLastingness(), tx, y,
							Graphics.TOP | Graphics.LEFT);
					y += lh;
				}
			}
			if (itemValue.getCount() > 1) {
				g.setColor(0xffffff);
				g.drawString("x" + itemValue.getCount(), rectX + 24, rectY + 110, Graphics.TOP | Graphics.LEFT);
			}
		}
		btnLayout.draw(g);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		boolean in = super.pointerPressed(x, y);
		pressOutside = !in;
		btnLayout.pointerPressed(x, y);
		return in;
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (pressOutside && !onlySelfPress && !super.pointerPressed(x, y)) {
			pressOutside = false;
			closeBox();
			return;
		}
		btnLayout.pointerReleased(x, y);
	}

	/** Frees the box; later calls do nothing. */
	@Override
	public void destroy() {
		super.destroy();
		destroyed = true;
	}
}

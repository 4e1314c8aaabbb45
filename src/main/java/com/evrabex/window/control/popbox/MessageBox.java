package com.evrabex.window.control.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A message box: a text (or a content Control) with its buttons. A tip (type 0) has one button,
 * which closes the box and reports event 1. A query (type 1) has a confirm button, which reports
 * event 0, and a cancel button, which reports event 1; the event's value is the okValue or the
 * cancelValue given to init (0 unless given). Either button closes the box before it reports.
 */
public class MessageBox extends PopBox {

	public static final byte TYPE_TIP = 0;
	public static final byte TYPE_QUERY = 1;

	private static final int BTN_W = 120;
	private static final int BTN_H = 44;

	private String msg = "";
	private byte type;
	private int color = 0x00f6ff;
	private byte okValue;
	private byte cancelValue;
	private Control content;
	private Image titleIcon;
	private ArrayList<String> lines = new ArrayList<String>();
	private ButtonLayout btnLayout;
	private boolean destroyed;

	public MessageBox() {
		super();
	}

	/** A box of the given type (TYPE_TIP or TYPE_QUERY) showing msg in colour color. */
	public void init(String msg, byte type, int color) {
		this.msg = msg == null ? "" : msg;
		this.type = type;
		this.color = color;
		layout();
	}

	/** A query showing msg in colour color, reporting okValue or cancelValue as the value. */
	public void init(String msg, int color, byte okValue, byte cancelValue) {
		this.okValue = okValue;
		this.cancelValue = cancelValue;
		init(msg, TYPE_QUERY, color);
	}

	/** A tip box whose content is drawn by content (given the inner rectangle as its rect). */
	public void init(Control content) {
		this.content = content;
		this.msg = "";
		this.type = TYPE_TIP;
		layout();
	}

	/** A query with confirm and cancel. */
	public void initQuery(String msg) {
		init(msg, TYPE_QUERY, color);
	}

	/** A tip with one button. */
	public void initTip(String msg) {
		init(msg, TYPE_TIP, color);
	}

	/** An image drawn at the top of the box. */
	public void setTitleIcon(int resId) {
		if (titleIcon != null) {
			titleIcon.recycle();
		}
		titleIcon = ImagesUtil.createImage(resId);
	}

	/** Sizes the box around its text or content and places the buttons. */
	private void layout() {
		Font f = SimpleUtil.SMALL_FONT;
		int innerW;
		int innerH;
		if (content != null) {
			Rectangle r = content.getRect();
			innerW = r != null && r.w > 0 ? r.w : 440;
			innerH = r != null && r.h > 0 ? r.h : 240;
		} else {
			innerW = 400;
			lines = wrapText(msg, f, innerW);
			innerH = Math.max(2, lines.size()) * f.getHeight();
		}
		rectW = innerW + 40;
		rectH = innerH + 40 + BTN_H + 20 + 20;
		rectX = 400 - rectW / 2;
		rectY = 240 - rectH / 2;
		if (content != null) {
			content.setRect(new Rectangle(rectX + 20, rectY + 40, innerW, innerH));
		}
		btnLayout = new ButtonLayout(null, new IAbsoluteLayoutItem() {
			@Override
			public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
				String label = Strings.getString(index == 0 ? R.string.btn_sure : R.string.window_cancel);
				drawButton(g, x, y, w, h, label, focus);
			}
		});
		btnLayout.setDrawRect(rectX, rectY, rectW, rectH);
		int by = rectH - 20 - BTN_H;
		if (type == TYPE_QUERY) {
			btnLayout.addItem(rectW / 2 - 20 - BTN_W, by, BTN_W, BTN_H);
			btnLayout.addItem(rectW / 2 + 20, by, BTN_W, BTN_H);
		} else {
			btnLayout.addItem(rectW / 2 - BTN_W / 2, by, BTN_W, BTN_H);
		}
		btnLayout.setIEventCallback(new IEventCallback() {
			@Override
			public void eventCallback(EventResult result, Object source) {
				onButton(result.value);
			}
		});
	}

	private static ArrayList<String> wrapText(String text, Font f, int w) {
		return MessageItem.wrap(text, f, w);
	}

	/** A button was tapped: the box closes, then reports. */
	private void onButton(int id) {
		EventResult r;
		if (type == TYPE_QUERY && id == 0) {
			r = new EventResult(0, okValue);
		} else {
			r = new EventResult(1, cancelValue);
		}
		closeTip();
		destroy();
		if (eventCallback != null) {
			eventCallback.eventCallback(r, this);
		}
	}

	/** Closing the box counts as its cancel (or, for a tip, its only) button. */
	@Override
	public void closeBox() {
		onButton(-1);
	}

	@Override
	public void doing() {
		if (content != null && !destroyed) {
			content.doing();
		}
	}

	@Override
	public void draw(Graphics g) {
		if (destroyed || btnLayout == null) {
			return;
		}
		super.draw(g);
		drawFrame(g, rectX, rectY, rectW, rectH);
		if (titleIcon != null) {
			g.drawImage(titleIcon, rectX + rectW / 2, rectY + 4, Graphics.HCENTER | Graphics.TOP);
		}
		if (content != null) {
			content.draw(g);
			g.setClip(0, 0, 800, 480);
		} else {
			Font f = SimpleUtil.SMALL_FONT;
			g.setFont(f);
			g.setColor(color);
			int textH = lines.size() * f.getHeight();
			int areaTop = rectY + 40;
			int areaH = rectH - 40 - BTN_H - 40;
			int y = areaTop + (areaH - textH) / 2;
			for (int i = 0; i < lines.size(); i++) {
				g.drawString(lines.get(i), rectX + rectW / 2, y + i * f.getHeight(), Graphics.HCENTER | Graphics.TOP);
			}
		}
		btnLayout.draw(g);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		if (destroyed || btnLayout == null) {
			return false;
		}
		if (content != null) {
			content.pointerPressed(x, y);
		}
		btnLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (destroyed || btnLayout == null) {
			return;
		}
		if (content != null) {
			content.pointerDragged(x, y);
		}
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (destroyed || btnLayout == null) {
			return;
		}
		if (content != null) {
			content.pointerReleased(x, y);
		}
		btnLayout.pointerReleased(x, y);
	}

	/** Frees the box; later calls do nothing. */
	@Override
	public void destroy() {
		super.destroy();
		if (!destroyed) {
			destroyed = true;
			if (titleIcon != null) {
				titleIcon.recycle();
				titleIcon = null;
			}
			if (content != null) {
				content.destroy();
			}
		}
	}
}

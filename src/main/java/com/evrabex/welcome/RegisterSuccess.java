/*
 * Overlay that shows a newly registered account and password on a popup panel with a countdown
 * from 15. Each doing() call advances the state: the countdown ticks once a second, the panel
 * shrinks from 4x to normal size, and then the credentials pop up to 3x and settle back to 1x.
 * draw() applies these scales as nested canvas transforms. Any pointer release reports event 1 to
 * the callback.
 */
package com.evrabex.welcome;

import android.graphics.Canvas;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.Control;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

public class RegisterSuccess extends Control {
	private String[] tips;
	private Boxes boxes;
	private String account;
	private String pass;

	private MultiText mt1;
	private MultiText mt2;
	private int remainTime;
	private long begintTime;

	private float scale;
	private float fontScale;
	private boolean scaleBegin;
	private boolean scaleEnable;

	private int index;

	public RegisterSuccess(String account, String pass) {
		this.account = account;
		this.pass = pass;
		tips = Strings.getStringArray(R.array.login_reg_tips);
		Numbers.loadHallM();

		boxes = new Boxes();
		boxes.loadBoxPop();
		boxes.loadBoxImg21();
		mt1 = MultiText.parse(tips[0], SimpleUtil.SMALL_FONT, 189);
		// The second tip is a format string and gets an empty string as its argument; the live
		// count is drawn separately as digits in draw().
		mt2 = MultiText.parse(String.format(tips[1], ""), SimpleUtil.SMALL_FONT, 189);
		remainTime = 15;
		begintTime = System.currentTimeMillis();

		scale = 4f;
	}

	@Override
	public void destroy() {
		super.destroy();
		boxes.destroyBoxPop();
		boxes.destroyBoxImg21();
	}

	@Override
	public void doing() {
		// Counts down once per elapsed second and stops at zero. Because the timer restarts at
		// each tick, slow frames stretch seconds rather than skip them.
		if (remainTime > 0 && System.currentTimeMillis() - begintTime > 1000L) {
			remainTime--;
			begintTime = System.currentTimeMillis();
		}
		// Panel zoom goes 4, 3.6, 3.2 and so on, down 0.4 per call. The step below 1 is clamped to
		// 1 and starts the credential zoom.
		if (scale > 1f) {
			scale -= 0.4f;
			if (scale < 1f) {
				scale = 1f;
				scaleBegin = true;
			}
		}

		// fontScale starts at 0, so the account and password stay invisible until the panel
		// settles. It then rises 0.4 per call to 3, where it is clamped and scaleEnable is set,
		// after which the else branch shrinks it 0.4 per call back to 1.
		if (scaleBegin && !scaleEnable) {
			if (fontScale < 3f) {
				fontScale += 0.4f;
				if (fontScale > 3f) {
					fontScale = 3f;
					scaleEnable = true;
				}
			}
		} else {
			if (fontScale > 1f) {
				fontScale -= 0.4f;
				if (fontScale < 1f) {
					fontScale = 1f;
				}
			}
		}

	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 127);
		Canvas c = g.getCanvas();
		c.save();
		// Scaling about the screen centre (400,240) zooms the whole panel in place.
		c.scale(scale, scale, 400, 240);
		boxes.draw(g, (byte) 42, 290, 102, 220, 276);
		boxes.draw(g, (byte) 46, 300, 170, 200, 103);
		for (int i = 0; i < mt1.getLineCount(); i++) {
			UIUtil.drawTraceString(g, mt1.getPartText(i), -1, 310, 122 + SimpleUtil.SMALL_FONT_HEIGHT * i, 0xffffff,
					0x206098);
		}
		for (int i = 0; i < mt2.getLineCount(); i++) {
			UIUtil.drawTraceString(g, mt2.getPartText(i), -1, 310, 282 + SimpleUtil.SMALL_FONT_HEIGHT * i, 0xffffff,
					0x206098);
		}
		if (Region.isEn()) {
			Numbers.draw(g, (byte) 18, remainTime, 385, 286, 1);
		} else {
			Numbers.draw(g, (byte) 18, remainTime, 330, 286, 1);
		}
		g.setFont(SimpleUtil.SSMALL_FONT);
		if (Region.isEn()) {
			MultiText mt = MultiText.parse(Strings.getString(R.string.press_enter_key_continue), SimpleUtil.SSMALL_FONT,
					189);
			HighGraphics.clipGame(g);
			mt.draw(g, 306, 336, SimpleUtil.SSMALL_FONT_HEIGHT, 0);
		} else {
			HighGraphics.drawString(g, Strings.getString(R.string.press_enter_key_continue), 400, 336,
					Graphics.HCENTER, 0);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, Strings.getString(R.string.login_account) + "：", 310, 174, 0xffffff);
		HighGraphics.drawString(g, Strings.getString(R.string.login_pass) + "：", 310, 220, 0xffffff);
		g.setTextBold(true);
		Canvas c1 = g.getCanvas();
		c1.save();
		// This nested scale about (400,220), between the two credential lines, sits inside the
		// panel scale. c1.restore must come before c.restore so the transforms unwind in reverse
		// order.
		c1.scale(fontScale, fontScale, 400, 220);
		HighGraphics.drawString(g, account + "", 400, 195, Graphics.HCENTER, 0xffffff);
		HighGraphics.drawString(g, pass + "", 400, 244, Graphics.HCENTER, 0xffffff);
		c1.restore();
		g.setTextBold(false);
		c.restore();
	}

	@Override
	public void pointerDragged(int arg0, int arg1) {

	}

	@Override
	public boolean pointerPressed(int arg0, int arg1) {
		return super.pointerPressed(arg0, arg1);
	}

	@Override
	public void pointerReleased(int arg0, int arg1) {
		// A release anywhere on screen confirms, because there is no hit test.
		if (eventCallback != null) {
			eventCallback.eventCallback(new EventResult(1), this);
		}
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

}

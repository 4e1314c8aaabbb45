/*
 * Pops up a small panel of member-management buttons for one guild member. init() picks the action
 * codes the player's own permission allows, adding code 4 when canDo(3) and codes 5 and 6 when
 * canDo(1), and stacks one button per code inside the panel. btnItem paints each button by looking
 * up its code in actionLists, and a click forwards that code to the outer callback.
 */
package com.evrabex.game.sociaty.mainview.main;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.sociaty.SociatyDetailVo;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 成員管理
 * 
 */
public class SRMorOption extends Control implements IEventCallback {

	/**
	 * index is the layout item position, which equals the actionLists position because init adds
	 * items in that same order.
	 */
	private IAbsoluteLayoutItem btnItem = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
				int h, boolean onFoucs) {
			switch (actionLists.get(index)) {
			case 4:
				// btn_wave holds two frames stacked vertically: the normal one at the top and the
				// focused one h pixels below.
				HighGraphics.drawImage(g, btn_wave, x, y, 0, onFoucs ? h : 0, w,
						h);
				menuTexts.drawModule(g, x + w / 2, y + h / 2, 0, 3);
				break;
			// Code 5 is grayed when the member's permission value is not above the player's own,
			// or equals 2; the gray paint changes drawing only.
			case 5:

				// 对方职位不低于自己或为指定职位时置灰
				if (detailVo.permission <= SelfPermission.getInstance().permission
						|| detailVo.permission == 2) {
					HighGraphics.drawImage(g, btn_wave, x, y, 0, onFoucs ? h
							: 0, w, h, UIUtil.getGrayPaint());

					menuTexts.drawModule(g, x + w / 2, y + h / 2, 2,
							3, UIUtil
									.getGrayPaint());
				} else {
					HighGraphics.drawImage(g, btn_wave, x, y, 0, onFoucs ? h
							: 0, w, h);

					menuTexts.drawModule(g, x + w / 2, y + h / 2, 2,
							3);
				}

				break;
			case 6:

				// Same rule as code 5, but with 5 as the excluded permission value.
				if (detailVo.permission <= SelfPermission.getInstance().permission
						|| detailVo.permission == 5) {
					HighGraphics.drawImage(g, btn_wave, x, y, 0, onFoucs ? h
							: 0, w, h, UIUtil.getGrayPaint());

					menuTexts.drawModule(g, x + w / 2, y + h / 2, 1,
							3, UIUtil
									.getGrayPaint());
				} else {
					HighGraphics.drawImage(g, btn_wave, x, y, 0, onFoucs ? h
							: 0, w, h);

					menuTexts.drawModule(g, x + w / 2, y + h / 2, 1,
							3);
				}

				break;
			}
		}

	};

	private Image btn_wave = ImagesUtil.createImage(R.drawable.btn_wave);
	private Image s_text92 = ImagesUtil.createImage(R.drawable.s_text92);

	private SociatyDetailVo detailVo;
	private Rectangle rect;

	private ArrayList<Byte> actionLists;
	private ButtonLayout btnLayout;
	private AnimiModules menuTexts;
	private Boxes boxes;

	public SRMorOption(SociatyDetailVo detailVo) {
		this.detailVo = detailVo;
		this.rect = new Rectangle(343, 265, 142, 163);

		this.actionLists = new ArrayList<Byte>();

		this.btnLayout = new ButtonLayout(null, btnItem);
		this.btnLayout.setDrawRect(0, 0, 800, 480);
		this.btnLayout.setIEventCallback(this);

		this.menuTexts = new AnimiModules();
		this.menuTexts.img = s_text92;
		// The English cells are taller; module 0 labels code 4, module 2 code 5 and module 1 code
		// 6.
		if (Region.isEn()) {
			this.menuTexts.setModule(new short[][] {
					{ 0, 0, 74, 37 },
					{ 0, 36, 75, 39 },
					{ 0, 75, 75, 38 }
			});
		} else {
			this.menuTexts.setModule(new short[][] {
					{ 0, 0, 91, 24 },
					{ 0, 24, 91, 24 },
					{ 0, 48, 91, 24 }
			});
		}

		this.boxes = new Boxes();
		this.boxes.loadBoxPop2();

		this.init();
	}

	private void init() {
		if (SelfPermission.getInstance()
				.canDo((byte) 3)) {
			this.actionLists.add((byte) 4);
		}
		if (SelfPermission.getInstance()
				.canDo((byte) 1)) {
			this.actionLists.add((byte) 5);
			this.actionLists.add((byte) 6);
		}

		for (int i = 0; i < this.actionLists.size(); i++) {
			// Buttons start 10 pixels inside the panel corner, stack 50 pixels apart and are half
			// the image's height; e.g. the third one sits at y 265 + 10 + 100 = 375.
			this.btnLayout.addItem(this.rect.x + 10, this.rect.y + 10 + i * 50,
					this.btn_wave.getWidth(), this.btn_wave.getHeight() / 2);
		}
	}

	@Override
	public void destroy() {
		this.btn_wave.recycle();
		this.btn_wave = null;
		s_text92.recycle();
		s_text92 = null;

		this.btnLayout.removeALl();

		this.actionLists.clear();

		this.boxes.destroyBoxPop2();
	}

	@Override
	public void doing() {
	}

	@Override
	public void draw(Graphics g) {
		this.boxes.draw(g, (byte) 54, rect.x, rect.y, rect.w,
				rect.h);

		this.btnLayout.draw(g);
	}

	@Override
	public void eventCallback(EventResult result, Object src) {
		if (src == this.btnLayout) {
			switch (result.event) {
			case 0:
				// result.value is the button index, mapped back to its action code, so the outer
				// callback gets event 0 with 4, 5 or 6.
				if (this.eventCallback != null) {
					this.eventCallback.eventCallback(new EventResult(0,
							this.actionLists.get(result.value).byteValue()), this);
				}
				break;
			}
		}
	}

	public Rectangle getRect() {
		return rect;
	}

	@Override
	public void pointerDragged(int x, int y) {
		this.btnLayout.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		this.btnLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		this.btnLayout.pointerReleased(x, y);
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}
}

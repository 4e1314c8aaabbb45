/*
 * A full-screen shop screen that shows an item list and a donate panel, forwards every touch to
 * its child widgets, and handles their results in eventCallback. Choosing a list entry opens an
 * info box whose buy button, value 51, calls reqBuyGoods with the selected id. The donate button
 * opens a number box, and a positive amount there calls reqBuyHornor. Purchase outcomes come back
 * as flags and strings on the shared ItemHandler, which doing() polls every frame and turns into
 * messages. destroy() recycles the images and nulls them, so nothing may be drawn afterwards.
 */
package com.evrabex.game.square.athletics;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.square.mail.MInfoBox;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.game.user.show.MenuShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.NumberInputBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AthleticsShop extends Activity implements IAbsoluteLayoutItem,
		IEventCallback {
	private Image as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);
	private Image as_title = ImagesUtil.createImage(R.drawable.as_title);
	private Image bg_pay_frame = ImagesUtil.createImage(R.drawable.bg_pay_frame);
	private Image as_text_4 = ImagesUtil.createImage(R.drawable.as_text_4);

	private ItemHandler itemHandler;

	private Boxes boxes = new Boxes();
	private ButtonLayout btnLayout;
	private ASList asList;
	private ASDonate asDonate;
	private MInfoBox mInfoBox;
	private Image smithy_right_bg2 = ImagesUtil.createImage(R.drawable.smithy_right_bg2);

	private NumberInputBox numberInputBox;
	private MenuShow menuShow;
	private ActivityBg activityBg;

	/**
	 * Set to 4 in init(). doing() subtracts 0.4 per frame while it is above 1, so it settles just
	 * under 1 after about eight frames.
	 */
	private float scaleF;

	public AthleticsShop() {
		boxes.loadBoxImg27();
		boxes.loadBoxImg31();
		itemHandler = ConnPool.getItemHandler();
		btnLayout = new ButtonLayout(null, this);
		// The layout covers the full 800x480 screen, so it receives taps anywhere.
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		asList = new ASList();
		asList.setEventCallback(this);
		asDonate = new ASDonate();
		asDonate.setEventCallback(this);
		menuShow = new MenuShow(this, 0, 480);
		activityBg = new ActivityBg();
	}

	@Override
	public void back() {
		destroy();
	}

	@Override
	public void destroy() {
		super.destroy();
		as_back_btn.recycle();
		as_back_btn = null;
		as_title.recycle();
		as_title = null;
		bg_pay_frame.recycle();
		bg_pay_frame = null;
		as_text_4.recycle();
		as_text_4 = null;
		smithy_right_bg2.recycle();
		smithy_right_bg2 = null;
		btnLayout.removeALl();
		asList.destroy();
		asDonate.destroy();
		menuShow.destroy();
		activityBg.destroy();
		boxes.destroyBoxImg27();
		boxes.destroyBoxImg31();
		Debug.w("iLonlate test:destroy athleticsshop");
	}

	@Override
	public void doing() {
		asList.doing();
		asDonate.doing();
		if (scaleF > 1) {
			scaleF -= 0.4f;
		}
		// The flag is cleared before the message is queued, so each reported result is shown once
		// rather than every frame.
		if (itemHandler.buyHornorEnable) {
			itemHandler.buyHornorEnable = false;

			MessageManager.getInstance().addMessageItem(
					new MessageItem(itemHandler.buyHornorStr));
		}

		if (itemHandler.buyGoodsEnable) {
			itemHandler.buyGoodsEnable = false;

			MessageManager.getInstance().addMessageItem(
					new MessageItem(itemHandler.buyGoodsStr));
		}
		menuShow.doing();
		// This check runs every frame. Buying stays disabled until the hero's rankLevel reaches
		// the item's honor level demand; for example, rank 3 against a demand of 5 disables the
		// button.
		if (mInfoBox != null) {
			if (HeroData.getInstance().rankLevel < mInfoBox.getItemValue()
					.getItemBase().getHonorLevelDemand()) {
				mInfoBox.setCanClick(false);
			} else {
				mInfoBox.setCanClick(true);
			}
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h,
			boolean p) {
		// Id 0 is the back button, the only item added in init(). When it is pressed, the source x
		// shifts by w, so the right half of the image is drawn.
		switch (id) {
		case 0:
			HighGraphics.drawImage(g, as_back_btn, x, y, p ? w : 0, 0, w, h);
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object obj) {
		if (obj == btnLayout) {
			if (result.event == 0) {
				switch (result.value) {
				case 0:
					// If the parent is also an AthleticsShop, the back button closes both. The
					// parent is read before destroy() runs.
					if (parent instanceof AthleticsShop) {
						Activity tem = getParent();
						destroy();
						tem.destroy();
					} else {
						destroy();
					}
					break;
				}
			}
		} else if (obj.equals(asList)) {
			if (result.event == 0) {
				// For the list, result.value is the index of the tapped entry.
				mInfoBox = new MInfoBox(
						asList.getSelectItem(result.value).itemValue,
						Strings.getString(R.string.square_btn1));
				// 51 marks the buy button of this info box
				mInfoBox.init((byte) 51);
				show(new TipActivity(mInfoBox, this));
			}
		} else if (obj == asDonate) {
			if (result.event == 0) {
				switch (result.value) {
				case 0:
					numberInputBox = new NumberInputBox(1, Strings
							.getString(R.string.square_tip5));
					show(new TipActivity(numberInputBox, this));
					break;
				}
			}
		} else if (obj == numberInputBox) {
			if (result.event == 0) {
				// A zero or negative amount only shows a tip. The box stays open so the player can
				// retry.
				if (result.value <= 0) {
					MessageManager.getInstance().addMessageItem(
							new MessageItem(Strings
									.getString(R.string.square_tip6)));
				} else {
					// The flag is cleared before the request, so a result left from an earlier
					// purchase is not shown for this one.
					itemHandler.buyHornorEnable = false;
					itemHandler.reqBuyHornor(result.value);
					numberInputBox.destroy();
					numberInputBox = null;
				}
			} else if (result.event == 1) {
				numberInputBox.destroy();
				numberInputBox = null;
			}
		} else if (obj == mInfoBox) {
			if (result.event == 0) {
				switch (result.value) {
				case 51:
					itemHandler.buyGoodsEnable = false;
					itemHandler.reqBuyGoods(asList.getSelectId());
					break;
				}
			}
			// The info box is discarded after any event from it, whether or not the player bought.
			mInfoBox.destroy();
			mInfoBox = null;
		}
	}

	@Override
	public void init() {
		// The button sits at the top-right corner and is half the image width, because the image
		// holds two button frames side by side.
		btnLayout.addItem(800 - as_back_btn.getWidth() / 2, 0, as_back_btn
				.getWidth() / 2, as_back_btn.getHeight());
		scaleF = 4;
	}

	@Override
	public void paint(Graphics g) {
		// Drawing runs back to front, so the menu bar is painted last and ends up on top.
		activityBg.draw(g);
		HighGraphics.drawImage(g, as_title, 17, 10);
		boxes.draw(g, (byte) 52, 22, 68, 750, 330);
		HighGraphics.drawImage(g, smithy_right_bg2, 400, 240, 3);
		boxes.draw(g, (byte) 61, 32, 78, 208, 312);
		HighGraphics.drawImage(g, bg_pay_frame, 396, 35, 1);
		HighGraphics.drawImage(g, as_text_4, 396, 60, 1);
		btnLayout.draw(g);
		asList.draw(g);
		asDonate.draw(g);
		menuShow.draw(g);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		asList.pointerDragged(x, y);
		asDonate.pointerDragged(x, y);
		menuShow.pointerDragged(x, y);
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		asList.pointerPressed(x, y);
		asDonate.pointerPressed(x, y);
		menuShow.pointerPressed(x, y);

	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		asList.pointerReleased(x, y);
		asDonate.pointerReleased(x, y);
		menuShow.pointerReleased(x, y);
	}

}

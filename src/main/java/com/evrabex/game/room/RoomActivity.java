package com.evrabex.game.room;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.room.chat.RoomChat;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the room screens. It owns the button layout, whose first two items are the chat button
 * (item 0, top left, hidden until the room shows it) and the back button (item 1, top right);
 * subclasses add their own items after these and handle every item's event. The layout draws the
 * room background through drawBackground. clean() frees what the room holds; destroy() calls it.
 */
public abstract class RoomActivity extends Activity implements ILayoutBackground, IAbsoluteLayoutItem, IEventCallback {

	protected ButtonLayout btnLayout;
	protected Boxes boxes;
	/** The back button: its normal and pressed states side by side. */
	protected Image imgBtnBack;
	/** The background of the whole room. */
	private Image imgRoomBg;
	/** A question box open over the room, or null. */
	protected MessageBox mb;
	private boolean cleaned;

	protected RoomActivity() {
		boxes = new Boxes();
		imgBtnBack = ImagesUtil.createImage(R.drawable.as_back_btn);
		imgRoomBg = ImagesUtil.createImage(R.drawable.reg_bg);
		btnLayout = new ButtonLayout(this, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		btnLayout.addItem(0, 0, 60, 60, false);
		btnLayout.addItem(800 - imgBtnBack.getWidth() / 2, 0, imgBtnBack.getWidth() / 2, imgBtnBack.getHeight());
	}

	/** Frees the images of the room; the room is left after this. */
	public void clean() {
		cleaned = true;
		imgBtnBack.recycle();
		imgBtnBack = null;
		imgRoomBg.recycle();
		imgRoomBg = null;
		btnLayout.removeALl();
		if (mb != null) {
			mb.destroy();
			mb = null;
		}
		RoomChat.getInstance().clear();
	}

	@Override
	public void destroy() {
		super.destroy();
		if (!cleaned) {
			clean();
		}
	}

	@Override
	public void drawBackground(Graphics g, int x, int y, int w, int h) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0);
		HighGraphics.drawImage(g, imgRoomBg, 0, 0);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		switch (index) {
		case 0:
			ImagesUtil.drawChatBtn(g);
			break;
		case 1:
			HighGraphics.drawImage(g, imgBtnBack, x, y, pressed ? w : 0, 0, w, h);
			break;
		}
	}

	/** The items' events are handled by the subclass. */
	@Override
	public void eventCallback(EventResult result, Object source) {
	}

	@Override
	public void paint(Graphics g) {
		btnLayout.draw(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}
}

package com.evrabex.game.square;

import com.evrabex.common.IEventCallback;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the square's list screens: the activity background, a list (rectList, whose lines the
 * subclass draws) and a button layout whose item 0, added by init(), is the back button at the top
 * right. The subclass adds its items after it, handles the events, and draws the screen.
 */
public abstract class SquareListView extends Activity implements IEventCallback, IListDrawLine, IAbsoluteLayoutItem {

	protected ActivityBg activityBg;
	protected RectList rectList;
	protected ButtonLayout btnLayout;
	protected Image as_back_btn;

	/** The list at (x, y), w by h, with lines lineHeight high. */
	protected SquareListView(int x, int y, int w, int h, int lineHeight) {
		activityBg = new ActivityBg();
		as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);
		rectList = new RectList(x, y, w, h, 0, lineHeight);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	/** Adds the back button (item 0). */
	@Override
	public void init() {
		btnLayout.addItem(800 - as_back_btn.getWidth() / 2, 0, as_back_btn.getWidth() / 2, as_back_btn.getHeight());
	}

	/** Draws the back button (item 0). */
	protected void drawBackBtn(Graphics g, int x, int y, int w, int h, boolean selected) {
		HighGraphics.drawImage(g, as_back_btn, x, y, selected ? w : 0, 0, w, h);
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		rectList.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		rectList.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		rectList.pointerReleased(x, y);
	}

	@Override
	public void destroy() {
		super.destroy();
		activityBg.destroy();
		rectList.destroy();
		btnLayout.removeALl();
		if (as_back_btn != null) {
			as_back_btn.recycle();
			as_back_btn = null;
		}
	}
}

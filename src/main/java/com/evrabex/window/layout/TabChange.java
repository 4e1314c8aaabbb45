package com.evrabex.window.layout;

import com.evrabex.common.EventResult;
import com.evrabex.window.control.Control;

import javax.microedition.lcdui.Graphics;

/**
 * A row of tabs: one tab is selected (drawn with focus); a tab pressed and released on becomes
 * the selected one and reports event 0 with its id as value. The tab content, where one is set, is
 * ticked, drawn under the tabs and handed the pointer calls that miss the tabs.
 */
public class TabChange extends ButtonLayout {

	private int selected;
	private Control content;
	/** Whether the current press went to the content rather than to a tab. */
	private boolean contentPress;

	public TabChange(ILayoutBackground background, IAbsoluteLayoutItem layoutItem) {
		super(background, layoutItem);
	}

	public void setSelectedID(int id) {
		selected = id;
	}

	/** The selected tab. */
	@Override
	public int getSelectedID() {
		return selected;
	}

	public void setTabContent(Control content) {
		this.content = content;
	}

	@Override
	protected boolean isFocus(int id) {
		return id == selected || super.isFocus(id);
	}

	public void doing() {
		if (content != null) {
			content.doing();
		}
	}

	@Override
	public void draw(Graphics g) {
		if (content != null) {
			content.draw(g);
		}
		super.draw(g);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		boolean hit = super.pointerPressed(x, y);
		contentPress = !hit && content != null;
		if (contentPress) {
			content.pointerPressed(x, y);
		}
		return hit;
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (contentPress) {
			content.pointerDragged(x, y);
		} else {
			super.pointerDragged(x, y);
		}
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		if (contentPress) {
			contentPress = false;
			content.pointerReleased(x, y);
			return false;
		}
		int id = pressedID;
		boolean hit = id != -1 && getItemAt(x, y) == id;
		if (hit) {
			selected = id;
		}
		pressedID = -1;
		pressed = false;
		if (hit && eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, id), this);
		}
		return hit;
	}
}

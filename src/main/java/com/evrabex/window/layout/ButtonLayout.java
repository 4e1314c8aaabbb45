package com.evrabex.window.layout;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;

/**
 * An AbsoluteLayout of buttons: a button pressed and released on reports event 0 with the button's
 * id as value to the IEventCallback, with the layout as source.
 */
public class ButtonLayout extends AbsoluteLayout {

	protected IEventCallback eventCallback;

	public ButtonLayout(ILayoutBackground background, IAbsoluteLayoutItem layoutItem) {
		super(background, layoutItem);
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		boolean hit = super.pointerReleased(x, y);
		if (hit && eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, selectedID), this);
		}
		return hit;
	}
}

package com.dorvafen.channelutil.pay;

import com.evrabex.tool.Images;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.UIEditor;

import javax.microedition.lcdui.Graphics;

/**
 * Base for panels shown inside a PayMainView. Subclasses return true from pointer methods when
 * they consume the event.
 */
public abstract class PayMainUI implements IDrawUIEditor {
	
	protected Images imgs;
	protected UIEditor ue;
	protected PayMainView container;
	protected int offX;
	protected int offY;

	protected PayMainUI(PayMainView container, int offX, int offY) {
		this.container = container;
		imgs = new Images();
		this.offX = offX;
		this.offY = offY;
	}

	public void destroy() {
		imgs.destroy();
	}

	public void draw(Graphics g) {
		// ue is never assigned in this class, so a subclass must set it before draw is called.
		ue.draw(g,offX,offY);
	}

	public abstract boolean pointerDragged(int x, int y);

	public abstract boolean pointerPressed(int x, int y);

	public abstract boolean pointerReleased(int x, int y);

}

package com.evrabex.game.user.item.operate;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;

import javax.microedition.lcdui.Graphics;

/**
 * One action on an item of the role screen. operate(cmd) sends it; when it is done the callback
 * gets EventResult(0) (the screen closes the item box), when given up EventResult(1).
 */
public abstract class ItemOperate {

	protected ItemValue itemValue;
	protected IEventCallback callback;
	protected ItemHandler itemHandler = ConnPool.getItemHandler();

	public ItemOperate(ItemValue itemValue, IEventCallback callback) {
		this.itemValue = itemValue;
		this.callback = callback;
	}

	/** Carries out the item box command cmd. */
	public abstract void operate(int cmd);

	/** Reports that the action is done (0) or given up (1). */
	protected void finish(int event) {
		if (callback != null) {
			callback.eventCallback(new EventResult(event), this);
		}
	}

	public void draw(Graphics g) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void clean() {
		callback = null;
	}
}

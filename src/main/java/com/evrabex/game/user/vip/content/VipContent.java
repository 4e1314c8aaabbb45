/*
 * Base for the VIP view's content panels. It stores the owning view, takes the view's rectangle as
 * drawRect for subclasses to position against, loads the shared vip_line_1 image and holds a
 * MessageBox slot. draw, eventCall and eventCallback do nothing here and are meant to be
 * overridden.
 */
package com.evrabex.game.user.vip.content;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.popbox.MessageBox;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VipContent extends Control implements IEventCallback {

	protected VipView vipView;
	protected Rectangle drawRect;
	protected Image imgVipLine1;
	protected MessageBox mb;
	
	public VipContent(VipView vipView) {
		this.vipView = vipView;
		drawRect = vipView.getRect();
		imgVipLine1 = ImagesUtil.createImage(R.drawable.vip_line_1);
	}

	@Override
	public void destroy() {
		super.destroy();
		// Subclasses call super.destroy so this shared image is recycled, and the field is null
		// afterwards.
		imgVipLine1.recycle();
		imgVipLine1 = null;
	}

	@Override
	public void draw(Graphics g) {

	}

	public void eventCall(int type) {

	}

	@Override
	public void eventCallback(EventResult eventResult, Object data) {

	}

}

package com.evrabex.game.sociaty;

import com.evrabex.common.IEventCallback;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Image;

/**
 * Base of the guild screens (the guild list and the guild hall): the guild background, the pop-up
 * box frames, the green button and back button images, and a button layout whose items the
 * subclass adds, draws and handles. destroy() frees the subclass's parts (destroyParts) and these.
 */
public abstract class SociatyView extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	protected SociatyHandler sociatyHandler;
	protected ButtonLayout btnLayout;
	protected Boxes boxes;
	protected Image s_bg1 = ImagesUtil.createImage(R.drawable.s_bg1);
	protected Image btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);
	protected Image imgBtnBack = ImagesUtil.createImage(R.drawable.as_back_btn);

	protected SociatyView() {
		sociatyHandler = ConnPool.getSociatyHandler();
		boxes = new Boxes();
		boxes.loadBoxPop();
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	/** Frees the subclass's own parts; called once, by the first destroy(). */
	protected abstract void destroyParts();

	@Override
	public void destroy() {
		super.destroy();
		if (s_bg1 != null) {
			destroyParts();
			s_bg1.recycle();
			s_bg1 = null;
			btn_2t_green.recycle();
			btn_2t_green = null;
			imgBtnBack.recycle();
			imgBtnBack = null;
			boxes.destroyBoxPop();
			btnLayout.removeALl();
		}
	}
}

/*
 * Shows one tip message box over the background and passes all pointer input to it. When the box
 * reports event 1, the screen frees its resources, flags in WelcomeController that performance was
 * chosen, and hands off to Splash.showNext with the cleanres flag it was built with.
 */
package com.evrabex.welcome;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.resource.Strings;
import com.evrabex.window.control.popbox.MessageBox;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

public class PerformanceTip extends ResActivity implements IEventCallback {

	private MessageBox mb;
	private boolean cleanres;

	public PerformanceTip(boolean cleanres) {
		this.cleanres = cleanres;
		mb = new MessageBox();
		mb.initTip(Strings.getString(R.string.string_performance));
		mb.setIEventCallback(this);
	}

	@Override
	public void init() {

	}

	@Override
	protected void drawPercent(Graphics g, int p, int max) {

	}

	@Override
	public void paint(Graphics g) {
		drawBackground(g);
		mb.draw(g);
	}

	@Override
	public void doing() {

	}

	@Override
	public void pointerDragged(int arg0, int arg1) {
		mb.pointerDragged(arg0, arg1);
	}

	@Override
	public void pointerPressed(int arg0, int arg1) {
		mb.pointerPressed(arg0, arg1);
	}

	@Override
	public void pointerReleased(int arg0, int arg1) {
		mb.pointerReleased(arg0, arg1);
	}

	@Override
	public void eventCallback(EventResult result, Object obj) {
		// Other event codes from the box are ignored, so the tip stays on screen.
		if (result.event == 1) {
			destroyRes();
			WelcomeController.getInstance().choosePerformance = true;
			Splash.showNext(this, cleanres);
		}
	}

}

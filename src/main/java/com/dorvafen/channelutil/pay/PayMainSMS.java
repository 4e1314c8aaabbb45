/*
 * Hosts the pay screen. It owns the background, a back button and one active panel, starting on a
 * PayMainChannel placed at the background widget's position. showResult swaps the active panel for
 * a PayMainResult. The back button first returns to the first panel and then closes the screen.
 * Touches reach the back button first and go to the panel only if the button did not consume them.
 * init must run before paint, touches or destroy, because it creates the activity background and
 * the back button they use.
 */
package com.dorvafen.channelutil.pay;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.resource.SoundManager;
import com.evrabex.tool.PlatformUser;
import com.evrabex.window.control.BackButton;
import com.evrabex.window.uieditor.RectWidget;
import com.vngame.gunny.R;

import j2ab.android.appstar.J2ABMIDletActivity;

import javax.microedition.lcdui.Graphics;

/**省市国家使用的短信充值方式*/
public class PayMainSMS extends PayMainView implements IEventCallback {
	/**
	 * Static, and overwritten from FactoryChannel.DOLLAR_INDEX each time a screen is built.
	 */
	public static int dollarIndex ;
	private ActivityBg activityBg;
	private BackButton backButton;
	private PayMainBackground background;
	private PayMainUI mainUI;
	private RectWidget rw;
	private PayMainUI mainChannel;
	protected int channelIndex;
	protected PlatformUser user;
	public PayMainSMS() {
		dollarIndex = FactoryChannel.DOLLAR_INDEX;
		user = new PlatformUser();
		user.serverl_id = new StringBuilder().append(Consts.current_server_id).toString();
		user.user_id = new StringBuilder().append(HeroData.getInstance().id).toString();
		user.channel = new StringBuilder().append(J2ABMIDletActivity.channel.getChannel_id()).toString();
		background = new PayMainBackground();
		rw = background.getBackground();
		// The position of widget 5 places every panel this screen creates, including the result
		// panels from showResult.
		mainChannel = new PayMainChannel(this, rw.x, rw.y);
		mainUI = mainChannel;
	}

	@Override
	public void back() {
		destroy();
	}

	@Override
	public void destroy() {
		super.destroy();
		activityBg.destroy();
		backButton.destroy();
		background.destroy();
		// A result panel is freed on its own, since only mainChannel is kept apart from it.
		// mainChannel is then released once and set to null.
		if (mainUI != null && mainUI != mainChannel) {
			mainUI.destroy();
			mainUI = mainChannel;
		}
		if (mainChannel != null) {
			mainChannel.destroy();
			mainChannel = null;
		}
	}

	@Override
	public void doing() {

	}

	@Override
	public void eventCallback(EventResult obj, Object container) {
		if (container == backButton) {
			// Back on a result panel frees it and returns to the first panel without closing the
			// screen.
			if (mainUI != mainChannel) {
				mainUI.destroy();
				mainUI = mainChannel;
			} else {
				destroy();
			}
		}
	}

	@Override
	public void init() {
		activityBg = new ActivityBg();
		backButton = new BackButton();
		backButton.setEventCallback(this);
	}

	@Override
	public void paint(Graphics g) {
		activityBg.draw(g);
		backButton.draw(g);
		background.draw(g);
		mainUI.draw(g);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (backButton.pointerDragged(x, y)) {
			return;
		}
		if (!mainUI.pointerDragged(x, y)) {
		}

	}

	@Override
	public void pointerPressed(int x, int y) {
		if (backButton.pointerPressed(x, y)) {
			// The click sound plays here only for the back button, and panels play their own.
			SoundManager.getInstance().playEffect(R.raw.sfx_001);
			return;
		}
		if (mainUI.pointerPressed(x, y)) {
			return;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (backButton.pointerReleased(x, y)) {
			return;
		}
		if (!mainUI.pointerReleased(x, y)) {
		}
	}

	@Override
	public void showResult(int result) {
		// Replaces the active panel, so draw and touches go to the result until back is pressed.
		mainUI = new PayMainResult(this, rw.x, rw.y, result);
	}

}

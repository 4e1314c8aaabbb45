package com.evrabex.game.square.marry;

/**
 * Decides whether wedding messages sent to the hero may pop up over the current screen. A battle
 * turns the popups off while it runs.
 */
public class MarrayMsgReceiveController {

	private static MarrayMsgReceiveController instance;

	private boolean orderShow = true;

	public static MarrayMsgReceiveController getInstance() {
		if (instance == null) {
			instance = new MarrayMsgReceiveController();
		}
		return instance;
	}

	public void setOrderShow(boolean orderShow) {
		this.orderShow = orderShow;
	}
}

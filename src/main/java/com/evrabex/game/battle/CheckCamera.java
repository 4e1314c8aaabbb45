package com.evrabex.game.battle;

/**
 * Waits for the camera: check() is true once the map's camera has reached its target and at least
 * the given milliseconds have passed since the check was made.
 */
public class CheckCamera {

	private long start;
	private int delay;

	public CheckCamera(int delay) {
		this.delay = delay;
		start = System.currentTimeMillis();
	}

	public boolean check() {
		return System.currentTimeMillis() - start >= delay
				&& BattleController.getInstance().getMap().isCameraStop();
	}
}

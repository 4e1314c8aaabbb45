package com.evrabex.game.square.set;

/**
 * An on/off switch of the settings: two radio buttons in a row at (x, y), 0 for on and 1 for off.
 */
public class STabChange extends RadioChange {

	/** Distance between two buttons. */
	private static final int STEP = 75;

	private static final int COUNT = 2;

	public STabChange(int x, int y, byte state) {
		super(x, y, state, STEP, COUNT);
	}
}

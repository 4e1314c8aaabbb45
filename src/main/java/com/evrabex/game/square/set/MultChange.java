package com.evrabex.game.square.set;

/**
 * A choice of three in the settings (the picture quality): three radio buttons in a row at (x, y).
 */
public class MultChange extends RadioChange {

	/** Distance between two buttons. */
	private static final int STEP = 76;

	private static final int COUNT = 3;

	public MultChange(int x, int y, byte state) {
		super(x, y, state, STEP, COUNT);
	}
}

package com.evrabex.game.battle.effect;

import javax.microedition.lcdui.Graphics;

/**
 * An effect drawn over the whole battle screen in screen coordinates (tips, texts, full-screen
 * animations). Effects ticks it until isOver(), then destroys and drops it.
 */
public interface ITopEffect {

	void doing();

	void draw(Graphics g);

	boolean isOver();

	void destroy();
}

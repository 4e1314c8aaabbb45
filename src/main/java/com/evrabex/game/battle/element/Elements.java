/*
 * Holds the battle map's elements in one shared, lazily created instance and passes each tick, the
 * camera offsets and two draw passes on to them in insertion order; drawBackground draws only
 * background elements and draw only the others, so each element is drawn once per frame.
 */
package com.evrabex.game.battle.element;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The elements on the battle map.
 */
public class Elements {

	private static Elements instance;

	private ArrayList<ElementRole> roles = new ArrayList<ElementRole>();

	private Elements() {
	}

	public static Elements getInstance() {
		if (instance == null) {
			instance = new Elements();
		}
		return instance;
	}

	public ArrayList<ElementRole> getRoles() {
		return roles;
	}

	public void add(ElementRole e) {
		roles.add(e);
	}

	public void doing() {
		for (ElementRole e : roles) {
			e.doing();
		}
	}

	public void toScreen(int offX, int offY) {
		for (ElementRole e : roles) {
			e.toScreen(offX, offY);
		}
	}

	public void drawBackground(Graphics g) {
		for (ElementRole e : roles) {
			if (e.isBackground()) {
				e.draw(g);
			}
		}
	}

	public void draw(Graphics g) {
		for (ElementRole e : roles) {
			if (!e.isBackground()) {
				e.draw(g);
			}
		}
	}

	public void clear() {
		for (ElementRole e : roles) {
			e.destroy();
		}
		// Emptied only after each element has released its image, so the shared instance can be
		// filled again.
		roles.clear();
	}
}

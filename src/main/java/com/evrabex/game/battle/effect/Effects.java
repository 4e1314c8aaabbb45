package com.evrabex.game.battle.effect;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's effects in two lists: special effects placed on the map or on a role (moved with
 * the map in toScreen and painted under the panel) and top effects painted over everything.
 * Finished effects are destroyed and removed in doing().
 */
public class Effects {

	private static Effects instance;

	private ArrayList<SpecialEffect> specials = new ArrayList<SpecialEffect>();
	private ArrayList<ITopEffect> tops = new ArrayList<ITopEffect>();

	private Effects() {
	}

	public static Effects getInstance() {
		if (instance == null) {
			instance = new Effects();
		}
		return instance;
	}

	public void add(SpecialEffect e) {
		specials.add(e);
	}

	public void add(ITopEffect e) {
		tops.add(e);
	}

	public void doing() {
		for (int i = specials.size() - 1; i >= 0; i--) {
			SpecialEffect e = specials.get(i);
			e.doing();
			if (e.isOver()) {
				specials.remove(i);
			}
		}
		for (int i = tops.size() - 1; i >= 0; i--) {
			ITopEffect e = tops.get(i);
			e.doing();
			if (e.isOver()) {
				tops.remove(i);
				e.destroy();
			}
		}
	}

	/** Places the special effects on screen for the map offsets of this tick. */
	public void toScreen(int offX, int offY) {
		for (SpecialEffect e : specials) {
			e.toScreen(offX, offY);
		}
	}

	public void paintSpecial(Graphics g) {
		for (SpecialEffect e : specials) {
			e.draw(g);
		}
	}

	public void paintTopEffects(Graphics g) {
		for (ITopEffect e : tops) {
			e.draw(g);
		}
	}

	public int sizeOfSpecial() {
		return specials.size();
	}

	public void destroyTopEffects() {
		for (ITopEffect e : tops) {
			e.destroy();
		}
		tops.clear();
	}

	public void destroySpecialEffects() {
		specials.clear();
	}
}

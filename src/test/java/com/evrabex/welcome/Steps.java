package com.evrabex.welcome;

import com.evrabex.Player;

/** Steps the welcome tests share. */
final class Steps {

	private Steps() {
	}

	/** From a fresh start past the performance tip to the main menu, its login fields shown. */
	static Player toMainMenu() throws Exception {
		Player p = Player.start();
		p.waitFor("PerformanceTip", 60);
		p.tap(400, 281);
		p.waitFor("Performance", 200);
		p.tap(400, 400);
		p.waitFor("MainMenu", 200);
		for (int i = 0; i < 200 && p.edits().size() < 2; i++) {
			p.frames(1);
		}
		return p;
	}

}

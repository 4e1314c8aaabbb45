/*
 * Opens the hall of fame and taps its five sort buttons from last to first, reading the private
 * sortBy byte by reflection after each tap to check that button n sets sort n + 1.
 */
package com.evrabex.square;

import static org.junit.Assert.assertEquals;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.game.square.halloffame.HOFView;
import com.evrabex.window.WaitingActivity;
import com.evrabex.window.WaitingShow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** Each sort button of the hall of fame asks for its own sort. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HallOfFameRulesTest {

	@Test
	public void eachSortButtonOfTheHallOfFameAsksForItsOwnSort() throws Exception {
		Player player = Player.start();
		player.enterGame();
		player.tap(600, 200);
		HOFView hall = player.waitFor(HOFView.class, 20);
		Field sortBy = HOFView.class.getDeclaredField("sortBy");
		sortBy.setAccessible(true);
		for (int button = 4; button >= 0; button--) {
			// Each tap waits until neither the waiting sign nor a waiting child is shown.
			Square.until(player, 60, () -> !WaitingShow.isShowing() && !(hall.getChild() instanceof WaitingActivity));
			// Buttons lie 83 px apart from x 344, so button 4 is tapped at 716 and button 0 at
			// 384.
			player.tap(344 + 83 * button + 40, 100);
			assertEquals(button + 1, ((Byte) sortBy.get(hall)).intValue());
		}
	}
}

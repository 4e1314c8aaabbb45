package com.evrabex.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.room.RoomInfo;
import com.evrabex.net.ConnPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The stage choice's rules: a host without a stage is sent to the choice, and a difficulty or a
 * stage that is not open yet is refused with a tip naming it.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DungeonRulesTest {

	@Test
	public void onlyOpenDifficultiesAndStagesCanBeChosen() throws Exception {
		Player player = Player.start();
		player.enterGame();
		player.tap(640, 360);
		player.waitFor("DuplicateRoom", 100);
		player.tap(690, 330); // start, with no stage chosen yet
		player.waitFor("TipActivity", 10);

		player.tap(361, 348); // Normal: only Easy is open
		player.tap(395, 119); // Cave
		player.tap(361, 280); // its stage 2: only stage 1 is open
		List<String> shown = Player.messages();
		assertTrue(shown.toString(), shown.contains("Normal is still locked."));
		assertTrue(shown.contains("This stage is not open at this difficulty."));

		player.tap(400, 398); // OK: Cave's open stage
		player.waitFor("DuplicateRoom", 50);
		RoomInfo room = ConnPool.getRoomHandler().joinRoom;
		Shown.until(player, () -> room.pd != null, 100);
		assertEquals(201, room.pd.id);
		assertEquals(1, room.dupDif);
	}
}

/*
 * Registers a second role, opens the community screen and waits for its first list, then types a
 * partial name into the search field and checks that the answer replaces the list with the one
 * matching role.
 */
package com.evrabex.square;

import static org.junit.Assert.assertEquals;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.FameHallHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Job 12: the community's player list, and the search that finds players by name. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunitySearchTest {

	@Test
	public void aSearchByNameReplacesTheListWithThePlayersFound() throws Exception {
		Player player = Player.start();
		Square.addRole("rival1", "Rival");
		player.enterGame();
		player.tap(687, 453);
		Square.open(player, "CInfoView");
		FameHallHandler h = ConnPool.getFameHallHandler();
		// A false enable flag and two rows mark the first list as loaded, so the later size of one
		// can only come from the search.
		Square.until(player, 60, () -> h.roleRankingListEnable == false && h.roleRankingListDatas.size() == 2);

		player.tap(380, 420);
		Square.until(player, 20, () -> player.edits().size() == 1);
		player.type(0, "Riv");
		player.tap(400, 325);
		// Only Rival matches "Riv", so the list shrinks to one row.
		Square.until(player, 60, () -> h.roleRankingListDatas.size() == 1);
		assertEquals("Rival", h.roleRankingListDatas.get(0).name);
		// The search field is gone once the results came.
		assertEquals(0, player.edits().size());
	}
}

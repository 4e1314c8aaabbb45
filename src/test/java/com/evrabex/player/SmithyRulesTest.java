/*
 * Runs the smithy through two refused Strengthen taps and checks the message shown after each.
 * Then, after extra frames in which any late server reply could land, it checks that the bag still
 * holds all of its strength stones.
 */
package com.evrabex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.item.BagItems;
import com.evrabex.game.user.smithy.Smithy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The smithy refuses to strengthen without an item, then without a strength stone, and sends
 * nothing (no stone is used).
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmithyRulesTest {

	@Test
	public void strengthenRefusedWithoutItemOrStone() throws Exception {
		Player player = User.open(User.SMITHY);
		player.waitFor(Smithy.class, 20);
		player.tap(208, 372);
		player.frames(3);
		assertTrue(Player.messages().toString(), Player.messages().contains("Put in an item to strengthen."));

		// Puts the list's first item into the item slot and leaves the stone slot empty, so the
		// second refusal can only be about the missing stone.
		player.tap(470, 127);
		player.frames(20);
		player.tap(208, 372);
		player.frames(3);
		assertTrue(Player.messages().toString(), Player.messages().contains("Put in a strength stone."));
		player.frames(20);
		assertEquals(10, BagItems.getInstance().getByIndex(User.slotOf("Strength stone")).getCount());
	}
}

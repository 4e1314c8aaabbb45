package com.evrabex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.role.VipData;
import com.evrabex.game.square.activity.RechargeVip;
import com.evrabex.net.ConnPool;
import com.evrabex.window.TipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import stubserver.GameServer;

/**
 * Job 11: the activities the podium lists: the first-pay gifts, the invitation of friends (a
 * friend's code entered and accepted) and the VIP recharge.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivitiesTest {

	@Test
	public void firstPayInviteFriendsAndVipOpenFromThePodium() throws Exception {
		Player player = Player.start();
		GameServer.Role friend = Square.addRole("friend1", "Friend");
		player.enterGame();
		Square.openPodium(player);

		// entry 3: first pay, its button opens the gifts of the first payment
		player.tap(130, 308);
		player.tap(570, 390);
		player.waitFor("FirstPayAct", 20);
		Square.until(player, 60, () -> ConnPool.getItemHandler().itemsArray != null);
		assertEquals(5, ConnPool.getItemHandler().itemsArray.getSize());
		Square.back(player);

		// entry 4: inviting friends; the code of the friend who invited the hero is accepted
		player.tap(130, 364);
		player.tap(570, 390);
		player.waitFor("NewsGiftAct", 20);
		Square.until(player, 100, () -> player.edits().size() == 1);
		player.type(0, String.valueOf(friend.id));
		player.tap(420, 360);
		Square.untilMessage(player, 60, "Code of Friend accepted");
		Square.back(player);

		// entry 5: the VIP recharge, with the hero's VIP progress
		player.tap(130, 420);
		player.tap(570, 390);
		TipActivity tip = player.waitFor(TipActivity.class, 20);
		assertEquals(RechargeVip.class, tip.getBox().getClass());
		Square.until(player, 60, () -> VipData.getInstance().vipNextExp > 0);
		assertTrue(VipData.getInstance().vipCurExp < VipData.getInstance().vipNextExp);
	}
}

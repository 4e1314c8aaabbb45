package com.evrabex.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.sociaty.SociatyDetailVo;
import com.evrabex.data.sociaty.SociatyVo;
import com.evrabex.game.sociaty.baseinfo.SPermission;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * The guild's rank rules: the vice leader may not act on the leader nor demote a plain member;
 * those are refused on the spot, with no request. Expelling a member takes her off the list and
 * the hall's member count.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildRulesTest {

	@Test
	public void aRankActsOnlyOnLowerRanksWithinTheirBounds() throws Exception {
		Player player = Player.start();
		player.enterGame();
		player.drag(780, 250, 20, 250);
		player.frames(30);
		player.tap(232, 250);
		player.waitFor("SMainList", 50);
		SociatyHandler guild = ConnPool.getSociatyHandler();
		Shown.until(player, () -> guild.sociatyList.size() == 1, 100);
		player.tap(400, 132);
		player.tap(400, 420);
		player.waitFor("SMainHall", 50);
		Shown.until(player, () -> guild.sociatyDetailVosList.size() == 3, 100);
		SociatyDetailVo leader = guild.sociatyDetailVosList.get(1);
		SociatyDetailVo willow = guild.sociatyDetailVosList.get(2);

		player.tap(400, 220); // the leader
		player.tap(413, 349); // promote
		player.tap(400, 265); // Willow, a plain member
		player.tap(413, 399); // demote
		player.frames(10);
		assertEquals(2, Collections.frequency(Player.messages(), "Your rank does not allow this."));
		assertFalse(guild.manageEnable);
		assertEquals(SPermission.LEADER, leader.permission);
		assertEquals(SPermission.MEMBER, willow.permission);

		player.tap(400, 265);
		player.tap(413, 299); // expel
		Shown.until(player, () -> guild.sociatyDetailVosList.size() == 2, 100);
		assertFalse(guild.sociatyDetailVosList.contains(willow));
		assertEquals(2, SociatyVo.getInstance().memberCount);
	}
}

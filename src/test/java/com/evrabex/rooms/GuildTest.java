package com.evrabex.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.sociaty.SociatyDetailVo;
import com.evrabex.data.sociaty.WorldTreeData;
import com.evrabex.game.sociaty.baseinfo.SPermission;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 26: the guild. A hero without one joins from the guild list; in the hall the vice leader
 * promotes a member, harvests the world tree and joins the guild dungeon team.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildTest {

	@Test
	public void joinManageHarvestAndJoinTheTeam() throws Exception {
		Player player = Player.start();
		player.enterGame();
		player.drag(780, 250, 20, 250);
		player.frames(30);
		player.tap(232, 250); // the crystal tower
		player.waitFor("SMainList", 50);
		SociatyHandler guild = ConnPool.getSociatyHandler();
		Shown.until(player, () -> guild.sociatyList.size() == 1, 100);
		player.tap(400, 132); // Starlight
		player.tap(400, 420); // Join
		player.waitFor("SMainHall", 50);
		Shown.until(player, () -> guild.sociatyDetailVosList.size() == 3, 100);
		assertEquals("Starlight", HeroData.getInstance().guildName);
		assertEquals(SPermission.VICE_LEADER, SelfPermission.getInstance().permission);
		assertEquals(3, guild.sociatyDetailVosList.size());

		// the third row is Willow, a plain member: the vice leader promotes her
		SociatyDetailVo willow = guild.sociatyDetailVosList.get(2);
		assertEquals("Willow", willow.name);
		player.tap(400, 265);
		player.tap(413, 349); // promote
		Shown.until(player, () -> willow.permission == SPermission.ELITE, 100);
		player.shot("guild-members");

		player.tap(80, 235); // world tree
		WorldTreeData tree = WorldTreeData.getInstance();
		Shown.until(player, () -> tree.period == 1 && SelfPermission.getInstance().readBaseContri[2], 100);
		// the tips (Feed the tree to grow it. and Ready to harvest.) in their colour, 0x42ECFF
		player.frames(2);
		assertTrue("the tree's first tip is not in its colour", Player.pixels(0xff42ecff, 367, 214, 174, 56) > 0);
		assertTrue("the tree's second tip is not in its colour", Player.pixels(0xff42ecff, 367, 290, 174, 96) > 0);
		player.tap(687, 314); // harvest
		Shown.until(player, () -> tree.period == 0, 100);
		assertTrue(Player.messages().contains("The harvest is in your bag."));
		player.shot("guild-tree");

		player.tap(80, 295); // battle table
		player.frames(5);
		player.tap(590, 445); // join the team
		Shown.until(player, () -> guild.dupRoleVos.size() == 1, 100);
		assertEquals(HeroData.getInstance().id, guild.captionId);
		player.shot("guild-team");
	}
}

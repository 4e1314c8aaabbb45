package com.evrabex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.pet.PetInfoPo;
import com.evrabex.game.square.community.CRoleEActivity;
import com.evrabex.game.square.halloffame.HOFShow;
import com.evrabex.game.square.halloffame.HOFView;
import com.evrabex.game.square.halloffame.HRoleDetailShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.FameHallHandler;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingActivity;
import com.evrabex.window.WaitingShow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 9: the hall of fame's role list, ten rows a page (the next page comes when the list is
 * pulled past its end), and the details of the player chosen in it; in the pet sort the figure
 * is the chosen role's pet, and its button opens that role's details.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HallOfFameTest {

	@Test
	public void theRoleListComesByPageAndShowsAPlayersDetails() throws Exception {
		Player player = Player.start();
		for (int i = 1; i <= 11; i++) {
			Square.addRole("fame" + i, "Famous" + i);
		}
		player.enterGame();
		player.tap(600, 200);
		HOFView hall = player.waitFor(HOFView.class, 20);
		FameHallHandler h = ConnPool.getFameHallHandler();
		Square.until(player, 60, () -> h.roleRankingListDatas.size() > 0);
		assertEquals(12, h.totalCount);
		assertEquals(10, h.roleRankingListDatas.size());
		assertEquals("Famous1", h.roleRankingListDatas.get(0).name);

		// pulled up past its last row, the list asks for the rows from 11 on
		Square.until(player, 60, () -> !WaitingShow.isShowing());
		player.drag(500, 340, 500, 160);
		player.drag(500, 340, 500, 160);
		Square.until(player, 60, () -> h.roleRankingListDatas.size() == 12);
		assertEquals(Player.ROLE, h.roleRankingListDatas.get(11).name);

		// the figure of the first row: its button opens that player's details
		player.tap(270, 365);
		TipActivity tip = player.waitFor(TipActivity.class, 40);
		assertEquals(CRoleEActivity.class, tip.getBox().getClass());
		assertEquals("Famous1", ConnPool.getRoleHandler().rDetData.name);

		// the pet sort (the fifth button): the first row's figure is that role's pet
		Square.back(player);
		player.tap(716, 100);
		Square.until(player, 60, () -> h.roleRankingListDatas.size() > 0 && !WaitingShow.isShowing()
				&& !(hall.getChild() instanceof WaitingActivity));
		assertNotEquals(0, h.roleRankingListDatas.get(0).petId);
		HRoleDetailShow detail = (HRoleDetailShow) Player.field(HOFShow.class, "detailShow",
				Player.field(HOFView.class, "hofShow", hall));
		PetInfoPo pet = (PetInfoPo) Player.field(HRoleDetailShow.class, "currentPet", detail);
		assertEquals(h.roleRankingListDatas.get(0).petId, pet.petId);
		assertEquals(pet.name, detail.selectName);

		// its button asks for that row's player, even with no player's details loaded before
		ConnPool.getRoleHandler().rDetData = null;
		player.tap(270, 365);
		tip = player.waitFor(TipActivity.class, 40);
		assertEquals(h.roleRankingListDatas.get(0).name, ConnPool.getRoleHandler().rDetData.name);
	}
}

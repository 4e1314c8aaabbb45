package com.evrabex.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.room.PlayerRoomInfo;
import com.evrabex.data.room.RoomInfo;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.monitor.gameover.GameOver;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.room.roomview.ArenaView;
import com.evrabex.net.ConnPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 25: the dungeons. The host picks a stage in DuplicateSelect (a dungeon above the hero's
 * level is refused), and the room's start leads to the waiting screen of the match. The battle,
 * left through its menu, goes back to the same room with its stage; the arena entered next opens
 * without matching.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DungeonTest {

	@Test
	public void theHostChoosesAStageAndStartsIt() throws Exception {
		Player player = Player.start();
		player.enterGame();
		player.tap(640, 360);
		player.waitFor("DuplicateRoom", 100);
		RoomInfo room = ConnPool.getRoomHandler().joinRoom;
		assertEquals(RoomInfo.MODLE_DUP, room.model);

		player.tap(181, 131);
		player.waitFor("TipActivity", 10);
		// the third dungeon opens at level 20: it is refused and Forest stays chosen
		player.tap(534, 119);
		assertTrue(Player.messages().contains("Opens at level 20."));
		player.tap(266, 348); // Easy
		player.tap(361, 280); // stage 2
		player.tap(400, 398); // OK
		player.waitFor("DuplicateRoom", 50);
		Shown.until(player, () -> room.pd != null && ConnPool.getPveHandler().goods != null, 100);
		assertEquals(102, room.pd.id);
		assertEquals(1, room.dupDif);
		assertEquals("Forest", room.dd.name);
		assertNotNull(ConnPool.getPveHandler().goods);

		short roomId = room.id;
		player.tap(690, 330);
		player.waitFor("WaitBattleView", 100);
		player.shot("dungeon-match");

		player.waitFor("BattleController", 1200);
		Shown.until(player, () -> BattleController.getInstance().getMonitor() instanceof SelfAction, 3000);
		player.tap(778, 22); // the battle menu
		player.tap(400, 272); // OK: the battle is lost
		Shown.until(player, () -> BattleController.getInstance().getMonitor() instanceof GameOver, 600);
		player.tap(400, 240);
		player.tap(400, 240);
		player.waitFor("DuplicateRoom", 200);
		assertEquals(roomId, room.id);
		assertEquals(102, room.pd.id);
		assertEquals(1, room.dupDif);
		for (PlayerRoomInfo p : ConnPool.getRoomHandler().players) {
			assertNotNull(p.name, p.rsa); // the figures the room freed for the battle are back
		}

		player.tap(770, 28);
		player.waitFor("CitySquareView", 50);
		player.tap(760, 200);
		ArenaView arena = player.waitFor(ArenaView.class, 100);
		player.frames(5);
		assertFalse(arena.isStarted());
		player.tap(720, 160); // the fire mode
		Shown.until(player, () -> arena.getMode() == 1, 100);
	}
}

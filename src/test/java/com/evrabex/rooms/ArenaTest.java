package com.evrabex.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.evrabex.GameRunner;
import com.evrabex.MainCanvas;
import com.evrabex.Player;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.room.roomview.ArenaView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.vngame.gunny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import javax.microedition.lcdui.Image;

/** Job 24: the arena room, from the town's arena tower to the waiting screen of a match. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArenaTest {

	@Test
	public void theHostSitsChangesTheModeAndStartsAMatch() throws Exception {
		Player player = Player.start();
		player.enterGame();
		player.tap(760, 200);
		ArenaView arena = player.waitFor(ArenaView.class, 100);
		RoomHandler room = ConnPool.getRoomHandler();
		assertTrue(arena.isMaster());
		assertEquals(1, room.players.size());
		assertEquals(HeroData.getInstance().id, room.players.get(0).id);
		assertEquals(0, room.players.get(0).seat);
		// the seat's level badge: the level's digit cell of the role-level strip (19 x 22),
		// centred 18 px into the first seat (40, 110)
		player.frames(2);
		Bitmap screen = MainCanvas.getInstance().getBuffer();
		Bitmap digits = Image.createImage(R.drawable.levelnumber).getBitmap();
		int level = HeroData.getInstance().level;
		assertTrue(level < 10);
		for (int d = 3; d < 14; d += 5) {
			assertEquals(Integer.toHexString(digits.getPixel(19 * level + d, d)), Integer.toHexString(screen.getPixel(58 - 7 + d, 128 - 11 + d)));
		}

		// the fire-mode button asks the server, and the room takes the mode it answers
		player.tap(720, 160);
		Shown.until(player, () -> arena.getMode() == 1, 100);

		player.tap(700, 334);
		player.waitFor("WaitBattleView", 100);
		player.shot("arena-match");
		assertEquals(HeroData.getInstance().id, room.gamePlayerInfos.get(0).rid);
	}
}

package com.evrabex.player;

import static org.junit.Assert.assertEquals;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.invite.InviteMsgVo;
import com.evrabex.game.user.invite.InviteBtn;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.window.control.invite.InviteMsgManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import stubserver.GameServer;

/**
 * Job 22: invitations: another player (a second connection to the server) opens an arena room;
 * the invitation blinks at the square's left edge, a tap shows who invites to which room, and
 * accepting leaves the square for the inviter's arena room.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteTest {

	@Test
	public void invitationIsShownAndAccepted() throws Exception {
		Player player = Player.start();
		player.enterGame();
		GameServer.Role friend = Player.friend("Friend");

		User.until(player, 200, () -> InviteMsgManager.getInstance().size() > 0);
		player.tap(45, 220);
		player.frames(5);
		InviteMsgVo vo = (InviteMsgVo) Player.field(InviteBtn.class, "current", InviteBtn.getInstance());
		assertEquals("Friend", vo.senderName);
		assertEquals(friend.id, vo.senderId);
		player.shot("invite-panel");
		player.tap(305, 302);
		player.waitFor("ArenaView", 200);
		RoomHandler room = ConnPool.getRoomHandler();
		assertEquals(vo.roomId, room.joinRoom.id);
		assertEquals(friend.id, room.joinRoom.masterId);
		assertEquals(2, room.players.size());
	}
}

package com.evrabex.player;

import static org.junit.Assert.assertEquals;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.invite.InviteMsgVo;
import com.evrabex.game.user.invite.InviteBtn;
import com.evrabex.net.Packet;
import com.evrabex.window.control.invite.InviteMsgManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import stubserver.GameServer;

/**
 * Job 22: invitations: another player (a second connection to the server) opens an arena room;
 * the invitation blinks at the square's left edge, a tap shows who invites to which room, and
 * accepting leaves the square for the arena.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteTest {

	@Test
	public void invitationIsShownAndAccepted() throws Exception {
		Player player = Player.start();
		player.enterGame();
		GameServer.Account other = GameServer.addAccount("friend1", "secret1");
		GameServer.Role friend = GameServer.addRole(other, "Friend", (byte) 1);
		Socket socket = new Socket("127.0.0.1", GameServer.port());
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		DataInputStream in = new DataInputStream(socket.getInputStream());
		Packet roles = new Packet(20); // the role list of the token's account
		roles.enter(other.token);
		roles.write(out);
		Packet login = new Packet((1 << 8) | 1); // the role enters the game
		login.enter(friend.id);
		login.write(out);
		Packet room = new Packet((3 << 8) | 13); // opens an arena room
		room.setOption((byte) 0);
		room.write(out);

		User.until(player, 200, () -> InviteMsgManager.getInstance().size() > 0);
		player.tap(45, 220);
		player.frames(5);
		InviteMsgVo vo = (InviteMsgVo) User.field(InviteBtn.class, "current", InviteBtn.getInstance());
		assertEquals("Friend", vo.senderName);
		assertEquals(friend.id, vo.senderId);
		player.shot("invite-panel");
		player.tap(305, 302);
		player.waitFor("ArenaView", 200);
		in.close();
		socket.close();
	}
}

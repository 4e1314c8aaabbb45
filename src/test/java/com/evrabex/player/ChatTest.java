package com.evrabex.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.Message;
import com.evrabex.game.user.ChatListStore;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.resource.ChatExpression;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 20: chat: a line with an expression typed into the chat room's field and sent comes back
 * from the server in the world channel and stands in the chat list with the sender's name and
 * the expression's picture; the room's X closes it.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

	@Test
	public void sentLineWithExpressionComesBackIntoTheList() throws Exception {
		Player player = User.open(User.CHAT);
		player.waitFor(ChatRoom.class, 20);
		player.type(0, "Hello town /angry");
		player.tap(720, 323);
		User.until(player, 100, () -> last() != null && last().getChatMsg().contains("Hello town"));
		assertTrue(last().getChatMsg(), last().getChatMsg().contains(Player.ROLE));
		// the expression's token comes back as its picture
		assertTrue(last().getChatMsg(), last().getChatMsg().contains("<IMG=" + ChatExpression.TYPE_ANGRY + "|000>"));
		player.shot("chat-expression");
		// the X closes the room
		player.tap(765, 255);
		assertFalse(player.screen() instanceof ChatRoom);
	}

	private static Message last() {
		ChatListStore store = ChatListStore.getInstance();
		return store.msg.size() == 0 ? null : store.msg.getByIndex(store.msg.size() - 1);
	}
}

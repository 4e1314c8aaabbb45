package com.evrabex.player;

import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.Message;
import com.evrabex.game.user.ChatListStore;
import com.evrabex.game.user.chat.ChatRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 20: chat: a line typed into the chat room's field and sent comes back from the server in
 * the world channel and stands in the chat list with the sender's name.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

	@Test
	public void sentLineComesBackIntoTheList() throws Exception {
		Player player = User.open(User.CHAT);
		player.waitFor(ChatRoom.class, 20);
		player.type(0, "Hello town");
		player.tap(720, 323);
		User.until(player, 100, () -> last() != null && last().getChatMsg().contains("Hello town"));
		assertTrue(last().getChatMsg(), last().getChatMsg().contains(Player.ROLE));
	}

	private static Message last() {
		ChatListStore store = ChatListStore.getInstance();
		return store.msg.size() == 0 ? null : store.msg.getByIndex(store.msg.size() - 1);
	}
}

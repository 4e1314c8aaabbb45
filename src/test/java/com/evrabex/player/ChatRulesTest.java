/*
 * Tests chat rules at two levels. The first test drives the chat room: it types into field 0, taps
 * send, and watches ChatListStore's message list and the town tab's filter flag in
 * ChatChannel.isChecked. The second test works on a Messages list directly, with no screen.
 */
package com.evrabex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.ChatChannel;
import com.evrabex.data.Message;
import com.evrabex.data.Messages;
import com.evrabex.game.user.ChatListStore;
import com.evrabex.game.user.chat.ChatRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Chat: a blank line is not sent; the town tab of the chat list hides the town channel's lines
 * and shows them again; a channel cleared when full takes new lines again.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatRulesTest {

	@Test
	public void blankLineNotSentAndTownTabFilters() throws Exception {
		Player player = User.open(User.CHAT);
		player.waitFor(ChatRoom.class, 20);
		ChatListStore store = ChatListStore.getInstance();
		// A line of only spaces is sent. After 30 frames the store must still be empty, because
		// nothing reached the server.
		player.type(0, "   ");
		player.tap(720, 323);
		player.frames(30);
		assertEquals(0, store.msg.size());

		player.type(0, "Hello town");
		player.tap(720, 323);
		User.until(player, 100, () -> store.msg.size() == 1);
		assertTrue(store.msg.canShow(store.msg.getByIndex(0)));
		// The town tab toggles ChatChannel.isChecked for the town channel, and canShow follows
		// that flag for lines already stored.
		player.tap(161, 26);
		player.frames(3);
		assertFalse(ChatChannel.isChecked[ChatChannel.CITYSUQARE]);
		assertFalse(store.msg.canShow(store.msg.getByIndex(0)));
		player.tap(161, 26);
		player.frames(3);
		assertTrue(store.msg.canShow(store.msg.getByIndex(0)));
	}

	@Test
	public void aFullChannelClearedTakesNewLines() throws Exception {
		Player.start();
		Messages msgs = new Messages();
		// Adds 100 town lines, so the channel is full before removeMessages clears it.
		for (int i = 0; i < 100; i++) {
			msgs.addMessage(new Message(ChatChannel.CITYSUQARE, 1, "Ann", "line " + i, 300, 0));
		}
		msgs.removeMessages();
		msgs.addMessage(new Message(ChatChannel.CITYSUQARE, 1, "Ann", "after", 300, 0));
		// Only the line added after the clear is counted, so the clear emptied the list and the
		// full channel accepts new lines again.
		assertEquals(1, msgs.size());
	}
}

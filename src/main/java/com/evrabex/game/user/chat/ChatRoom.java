package com.evrabex.game.user.chat;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.ChatChannel;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * The chat room: the chat list of the channels (CListShow) over the lower screen, a text field
 * and send button, the channel button, and close. Opened with a role's name it starts a private
 * chat (channel 5) to that role; otherwise it speaks in the world channel (2). The callback gets
 * EventResult(1) when the room closes.
 */
public class ChatRoom extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	public static final byte CHANNEL_WORLD = 2;
	public static final byte CHANNEL_GUILD = 3;
	public static final byte CHANNEL_PRIVATE = 5;

	private static final int MAX_LENGTH = 60;

	private IEventCallback eventCallback;
	private CListShow listShow;
	private EditTextShow input;
	private ButtonLayout btnLayout;
	private String targetName;
	private byte channel;

	public ChatRoom() {
		this(null);
	}

	/** @param targetName the role to talk to in private, or null */
	public ChatRoom(String targetName) {
		this.targetName = targetName;
		channel = targetName == null ? CHANNEL_WORLD : CHANNEL_PRIVATE;
	}

	public void setIEventCallback(IEventCallback callback) {
		this.eventCallback = callback;
	}

	@Override
	public void init() {
		listShow = new CListShow();
		listShow.setEventCallback(this);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// 0 channel, 1 send, 2 close
		btnLayout.addItem(10, 300, 90, 44);
		btnLayout.addItem(660, 300, 120, 44);
		btnLayout.addItem(740, 230, 50, 50);
		input = new EditTextShow("", new Rectangle(110, 300, 540, 44), MAX_LENGTH);
		input.SetIEventCallback(this);
	}

	/** Sends the typed text to the current channel and empties the field. */
	private void send() {
		String text = input.getInputStr();
		if (text == null || text.trim().length() == 0) {
			return;
		}
		int heroId = HeroData.getInstance().id;
		if (channel == CHANNEL_PRIVATE) {
			ConnPool.getAttachHandler().reqSendMessage(channel, heroId, targetName, text, "");
		} else {
			ConnPool.getAttachHandler().reqSendMessage(channel, heroId, 0, text, "");
		}
		input.destroy();
		input = new EditTextShow("", new Rectangle(110, 300, 540, 44), MAX_LENGTH);
		input.SetIEventCallback(this);
	}

	/** World, then guild (when the hero has one), then private (when a target is known). */
	private void nextChannel() {
		if (channel == CHANNEL_WORLD && HeroData.getInstance().isHasSociaty()) {
			channel = CHANNEL_GUILD;
		} else if (channel != CHANNEL_PRIVATE && targetName != null) {
			channel = CHANNEL_PRIVATE;
		} else {
			channel = CHANNEL_WORLD;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source == btnLayout && result.event == 0) {
			switch (result.value) {
			case 0:
				nextChannel();
				break;
			case 1:
				send();
				break;
			case 2:
				destroy();
				break;
			default:
				break;
			}
		} else if (source == input && result.event == 0) {
			send();
		}
	}

	@Override
	public void destroy() {
		if (input != null) {
			input.destroy();
			input = null;
		}
		if (listShow != null) {
			listShow.destroy();
			listShow = null;
		}
		super.destroy();
		if (eventCallback != null) {
			eventCallback.eventCallback(new EventResult(1), this);
		}
	}

	@Override
	public void doing() {
		if (listShow != null) {
			listShow.doing();
		}
	}

	@Override
	public void paint(Graphics g) {
		if (parent != null) {
			parent.paint(g);
		}
		HighGraphics.fillRect(g, 0, 40, 800, 320, 0x0B2238);
		listShow.draw(g);
		btnLayout.draw(g);
		input.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
		String s;
		switch (index) {
		case 0:
			s = channel == CHANNEL_PRIVATE && targetName != null ? targetName : ChatChannel.getName(channel);
			break;
		case 1:
			s = Strings.getString(R.string.chat_send);
			break;
		default:
			s = "X";
			break;
		}
		HighGraphics.drawButton(g, s, x, y, w, h, focus ? 0x2F7FB8 : 0x1B4E78);
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		listShow.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		listShow.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// The buttons come last: the close button destroys the room and its list.
		listShow.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
	}
}

/*
 * Keeps a scrollable chat history inside a fixed rectangle. Messages are stored in arrival order
 * and each channel is capped at a maximum count. Layout hangs on one anchor, selectedMessage: it
 * gets an offY, and updateOffY stacks the filter-enabled messages above and below it. A new
 * message either makes the newest one the anchor, aligned to the bottom, or, when stopScroll or
 * lockScreen is set, is placed right below the previous visible one. Touch handlers track a press
 * on a message, cancel it when the drag goes past one line, and make the message under the release
 * the anchor. No layout happens until init sets selected.
 */
package com.evrabex.data;

import com.evrabex.adapter.Debug;
import com.evrabex.common.Rectangle;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

public class Messages {

	private ArrayList<Message> list;
	private Rectangle rect;
	private Message selectedMessage;
	private Message chatSelectMsg;
	private boolean pressed;
	private boolean selected;
	private short MAX_COUNT = 100;
	/**
	 * Per-channel message counts indexed by channel id; the field is static, so each new Messages
	 * replaces the array.
	 */
	private static short[] msgCount;
	private int startY;
	public boolean stopScroll;
	public boolean lockScreen;

	public Messages() {
		list = new ArrayList<Message>();
		msgCount = new short[ChatChannel.MAX_SIZE];
		// The view area is 216 px high, starts at (66, 50), and is as wide as a message.
		rect = new Rectangle(66, 50, Message.getWidth(), 216);
	}

	/**
	 * Layout is skipped until init has run; the first message added after that goes through init.
	 */
	public void addMessage(Message message) {
		list.add(message);
		countLimit(message);
		if (selected) {
			if (list.size() == 1) {
				init();
			} else {
				if (stopScroll) {
					lockUpdateOffy();
				} else {
					if (lockScreen) {
						lockUpdateOffy();
					} else {
						unLockUpdateOffY();
					}
				}
			}
		}
	}

	public boolean canShow(Message message) {
		return ChatChannel.isChecked[message.getChannel()];
	}

	public void cancelSelected() {
		selectedMessage = null;
	}

	/**
	 * After counting the new message, any channel over MAX_COUNT loses its oldest entry, found as
	 * the first list entry on that channel. If that entry is the anchor, nothing is removed this
	 * time. At most one message is removed per call; for example, the 101st private message drops
	 * the earliest private one.
	 */
	private void countLimit(Message message) {
		msgCount[message.getChannel()]++;
		for (int i = 0; i < msgCount.length; i++) {
			if (msgCount[i] > MAX_COUNT) {
				Debug.w(ChatChannel.getName((byte) i) + " channel count exceed maxCount");
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).getChannel() == i) {
						if (list.get(j) != selectedMessage) {
							Debug.w("remove msg:" + list.get(j).getChatMsg());
							list.remove(j);
							msgCount[i]--;
							Debug.w("msgCount:" + ChatChannel.getName(message.getChannel()) + "="
									+ msgCount[i]);
							return;
						} else {
							break;
						}
					}
				}
			}
		}
	}

	public void clear() {
		list.clear();
		for (int i = 0; i < msgCount.length; i++) {
			msgCount[i] = 0;
		}
	}

	/**
	 * A message fully inside the view is clipped to the view. One that starts inside but runs past
	 * the bottom is clipped from its top to the view's bottom. One that starts above the top is
	 * clipped from the view's top to its own bottom. The dark highlight appears only when the
	 * message is pressed, is the anchor and is the touch target.
	 */
	public void draw(Graphics g) {
		for (Message msg : list) {
			int y = msg.getOffY();
			if (y >= rect.y && y + msg.getMsgHeight() <= rect.y + rect.h) {
				g.setClip(rect.x, rect.y, Message.getWidth(), rect.h);
				if (pressed == true && msg == selectedMessage && msg == chatSelectMsg) {
					{
						g.setAlphaColor(156, 0x00);
						g.fillRect(rect.x, y, Message.getWidth(), selectedMessage.getMsgHeight());
					}
				}
			} else if (y > rect.y) {
				g.setClip(rect.x, y, Message.getWidth(), rect.y + rect.h - y);
				if (pressed == true && msg == selectedMessage && msg == chatSelectMsg) {
					{
						g.setAlphaColor(156, 0x00);
						g.fillRect(rect.x, y, Message.getWidth(), rect.y + rect.h - y);
					}
				}
			} else if (y + msg.getMsgHeight() < rect.y + rect.h) {
				g.setClip(rect.x, rect.y, Message.getWidth(), msg.getMsgHeight() - rect.y + y);
				if (pressed == true && msg == selectedMessage && msg == chatSelectMsg) {
					{
						g.setAlphaColor(156, 0x00);
						g.fillRect(rect.x, rect.y, Message.getWidth(), msg.getMsgHeight() - rect.y + y);
					}
				}
			}
			otherDraw(g, rect.x, y, msg);
		}
	}

	public Message getByIndex(int index) {
		return list.get(index);
	}

	public Message getChatSelectMsg() {
		return chatSelectMsg;
	}

	/**
	 * Adds up the heights of the visible messages only; move uses this to skip scrolling when
	 * everything fits.
	 */
	private int getHeight() {
		int height = 0;
		for (Message msg : list) {
			if (canShow(msg)) {
				height += msg.getMsgHeight();
			}
		}
		return height;
	}

	public Rectangle getRect() {
		return rect;
	}

	public Message getSelectedMessage() {
		return selectedMessage;
	}

	public void init() {
		selected = true;
		openUpdate();
	}

	/**
	 * Takes the two newest visible messages. With none, the anchor is cleared. With one, it is
	 * aligned to the view's bottom. With two, the newest is placed right under the second newest's
	 * current position, so the view does not jump and the new message may sit below the visible
	 * area.
	 */
	private void lockUpdateOffy() {
		ArrayList<Integer> count = new ArrayList<Integer>();
		for (int i = list.size() - 1; i >= 0; i--) {
			Message message = list.get(i);
			if (canShow(message)) {
				if (count.size() < 2) {
					count.add(i);
				} else {
					break;
				}
			}
		}
		if (count.size() == 0) {
			selectedMessage = null;
		} else if (count.size() == 1) {
			int index = count.get(0);
			selectedMessage = list.get(index);
			selectedMessage.setOffY(rect.y + rect.h - selectedMessage.getMsgHeight());
			updateOffY();
		} else {
			int index = count.get(0);
			selectedMessage = list.get(index);
			index = count.get(1);
			int offy = list.get(index).offY;
			offy += list.get(index).getMsgHeight();
			selectedMessage.setOffY(offy);
			updateOffY();
		}
		count.clear();
		count = null;
	}

	/**
	 * Needs a non-null anchor whenever the content is taller than the view. A positive offy moves
	 * the content down. The first visible message may not start below rect.y; for example, rect.y
	 * 50 with top offY 30 and offy 40 is clamped to 20. A negative offy likewise cannot lift the
	 * last visible message above the view's bottom.
	 */
	public void move(int offy) {

		if (getHeight() <= rect.h) {
			return;
		}

		int sOffy = selectedMessage.getOffY();

		if (offy > 0) { // up

			int fitstIndex = 0;
			int lastIndex = list.size();
			Message top = null;
			for (int i = fitstIndex; i < lastIndex; i++) {
				if (canShow(list.get(i))) {
					top = list.get(i);
					break;
				}
			}

			if (top != null && top.getOffY() + offy > rect.y) {
				offy = rect.y - top.getOffY();
			}

			selectedMessage.setOffY(sOffy + offy);
			updateOffY();

		} else if (offy < 0) { // down

			int fitstIndex = list.size() - 1;
			int lastIndex = -1;
			Message bottom = null;
			for (int i = fitstIndex; i > lastIndex; i--) {
				if (canShow(list.get(i))) {
					bottom = list.get(i);
					break;
				}
			}

			if (bottom != null && bottom.getOffY() + bottom.getMsgHeight() + offy < rect.y + rect.h) {
				offy = (rect.y + rect.h) - bottom.getOffY() - bottom.getMsgHeight();
			}
			selectedMessage.setOffY(sOffy + offy);
			updateOffY();

		}
	}

	public void openUpdate() {
		if (list.size() > 0) {
			if (stopScroll) {
				lockUpdateOffy();
			} else {
				if (lockScreen) {
					lockUpdateOffy();
				} else {
					unLockUpdateOffY();
				}
			}
		}
	}

	public void otherDraw(Graphics g, int x, int y, Message msg) {
		if (canShow(msg)) {
			msg.draw(g, x, y);
		}
	}

	/**
	 * A drag within one lineHeight of the press clears pressed only when the pointer is over a
	 * different visible message. A longer drag cancels both the press and the touch target.
	 */
	public void pointerDragged(int px, int py) {
		if (Math.abs(startY - py) < Message.lineHeight) {
			for (Message msg : list) {
				if (canShow(msg)) {
					if (Rectangle.isIn(px, py, rect.x, msg.getOffY(), rect.w, msg.getMsgHeight())) {
						if (chatSelectMsg != msg) {
							pressed = false;
						}
					}
				}
			}
		} else {
			chatSelectMsg = null;
			pressed = false;
		}
	}

	/**
	 * The first visible message containing the point becomes the touch target. startY is saved for
	 * the drag threshold. Hit tests use each message's offY and are not limited to the view
	 * vertically.
	 */
	public Message pointerPressed(int px, int py) {
		for (Message msg : list) {
			if (canShow(msg)) {
				if (Rectangle.isIn(px, py, rect.x, msg.getOffY(), rect.w, msg.getMsgHeight())) {
					chatSelectMsg = msg;
					pressed = true;
					this.startY = py;
					return msg;
				}
			}
		}
		return null;
	}

	/**
	 * Acts only while pressed. The message under the release becomes the anchor and pressed stays
	 * true, so draw highlights it. If no message is hit, pressed is cleared.
	 */
	public Message pointerReleased(int px, int py) {
		if (pressed) {
			for (Message msg : list) {
				if (canShow(msg)) {
					if (Rectangle.isIn(px, py, rect.x, msg.getOffY(), rect.w, msg.getMsgHeight())) {
						selectedMessage = msg;
						return msg;
					}
				}
			}
			pressed = false;
		}
		return null;
	}

	public void removeMessages() {
		// The per-channel counters are reset with the list.
		clear();
	}

	public void setChatSelectMsg(Message chatSelectMsg) {
		this.chatSelectMsg = chatSelectMsg;
	}

	public void setPress(boolean flag) {
		pressed = flag;
	}

	public int size() {
		return list.size();
	}

	/**
	 * Makes the newest visible message the anchor and aligns its bottom with the view's bottom.
	 */
	private void unLockUpdateOffY() {
		for (int i = list.size() - 1; i >= 0; i--) {
			Message message = list.get(i);
			if (canShow(message)) {
				selectedMessage = message;
				break;
			}
		}
		if (selectedMessage != null) {
			selectedMessage.setOffY(rect.y + rect.h - selectedMessage.getMsgHeight());
			updateOffY();
		}
	}

	/**
	 * Walks up from the anchor subtracting heights and down from it adding heights. For example,
	 * an anchor at 236 with height 30 puts a previous 60 px message at 176 and the next message at
	 * 266. Hidden messages keep their old offY.
	 */
	public void updateOffY() {
		int selIndex = list.indexOf(selectedMessage);
		int offy = selectedMessage.getOffY();
		for (int i = selIndex - 1; i >= 0; i--) {
			Message message = list.get(i);
			if (canShow(message)) {
				offy -= message.getMsgHeight();
				message.setOffY(offy);
			}
		}
		offy = selectedMessage.getOffY();
		offy += selectedMessage.getMsgHeight();
		for (int i = selIndex + 1; i < list.size(); i++) {
			Message message = list.get(i);
			if (canShow(message)) {
				message.setOffY(offy);
				offy += message.getMsgHeight();
			}
		}
	}

	/**
	 * Moves only the view; message offsets are not recomputed here.
	 */
	public void updateRect(int y) {
		rect.y = y;
	}
}

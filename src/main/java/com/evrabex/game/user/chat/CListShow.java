/*
 * A chat-log panel over the shared ChatListStore: it draws three channel filter tabs, a clear
 * button and a lock button, and paints the message list through a clip rectangle that starts 50
 * pixels down. Pointer input goes to both button layouts and the TouchScroll first, then to the
 * list with y reduced by 50. The layouts and the TouchScroll report back through eventCallback,
 * which toggles channel flags in ChatChannel.isChecked, clears messages, flips lockScreen or moves
 * the list. Tapping the selected message reports TYPE_POPBOX or TYPE_PROP to the owner's callback,
 * depending on whether the tap lands on the sender name.
 */
package com.evrabex.game.user.chat;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.ChatChannel;
import com.evrabex.data.Message;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.ChatListStore;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.TouchScroll;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.ClipRect;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.IClipRectDraw;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CListShow extends Control implements IEventCallback, IClipRectDraw {
	/**
	 * Sent as the EventResult value from pointerReleased: TYPE_POPBOX when the tap falls within
	 * the sender name's width, TYPE_PROP otherwise.
	 */
	public static final byte	TYPE_POPBOX	= 0;
	public static final byte	TYPE_PROP	= 1;

	/**
	 * On/off state of tabs 0, 1 and 2, mirrored into ChatChannel.isChecked slots 2, 3 and 5;
	 * tabItem also reads it to decide which tabs are highlighted.
	 */
	public boolean[] channelFilterRecord;

	private Image chat_btn6;
	private Image chat_btn7;
	private Image chat_btn8;

	private ButtonLayout btnLayout;
	private ButtonLayout tabChange;

	private ChatListStore chatListStore;
	private TouchScroll touchScroll;
	private Rectangle pressRect;
	private Rectangle rectangle;
	private ClipRect clipRect;
	/**
	 * Added to the y of every button and tab image and label drawn here; the hit tests in this
	 * class do not use it.
	 */
	private int updateY;

	/**
	 * Set by a press inside pressRect and cleared by a drag into the list and after every release,
	 * so only a press and release both inside pressRect reopen updates.
	 */
	private boolean isPressed;

	public CListShow() {
		chat_btn6 = ImagesUtil.createImage(R.drawable.chat_btn6);
		chat_btn7 = ImagesUtil.createImage(R.drawable.chat_btn7);
		chat_btn8 = ImagesUtil.createImage(R.drawable.chat_btn8);

		btnLayout = new ButtonLayout(null , btnItem);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		tabChange = new ButtonLayout(null, tabItem);
		tabChange.setDrawRect(0, 0, 800, 480);
		tabChange.setIEventCallback(this);

		chatListStore = ChatListStore.getInstance();
		// The scroll area gets the list rectangle's values at construction; later changes to that
		// rectangle do not reach it.
		touchScroll = new TouchScroll(this, chatListStore.msg.getRect().x, chatListStore.msg.getRect().y, chatListStore.msg.getRect().w, chatListStore.msg.getRect().h);
		// Tested against raw pointer coordinates, unlike the list, which is tested with y minus
		// 50.
		pressRect = new Rectangle(710, 220, 50, 50);
		// The list is painted in this region, whose top is at y=50, which is why the pointer
		// handlers subtract 50 before passing y to the list.
		rectangle = new Rectangle(0, 50, 800, 216);
		clipRect = new ClipRect(rectangle, this);
		// Must follow creation of the images and layouts, because init reads image widths and adds
		// items to both layouts.
		init();
	}

	private void clearOffset() {
		// Scrolls to the bottom: with content 500 high and an area 200 high, offset becomes 300;
		// content shorter than the area gives a negative offset.
		touchScroll.offset = (touchScroll.contentHeight - touchScroll.scrollArea.h);
	}

	// width of the sender name in the selected message (text before the colon)
	private int getStrWidth() {
		int strWidth = 0;
		int sPos = 0;
		String recStr = "";

		// With an empty list the width stays 0.
		if (chatListStore.msg.size() > 0) {
			recStr = chatListStore.msg.getChatSelectMsg().getChatMsg();
			if (recStr != null) {
				// En and VN regions use an ASCII colon, others a full-width one; a name such as
				// "Tom: hi" gives "Tom", while a colon at position 0 or none gives an empty name
				// of width 0.
				sPos = recStr.indexOf((Region.isEn() || Region.isVN()) ? ":" : "：");
				if (sPos > 0) {
					recStr = recStr.substring(0, sPos);
				} else {
					recStr = "";
				}
			} else {
				recStr = "";
			}
			strWidth = SimpleUtil.SMALL_FONT.stringWidth(recStr);
		}
		return strWidth;
	}

	private void init() {
		// Tab indices 0 to 2, set 92 pixels apart, are the indices that eventCallback and tabItem
		// use for channelFilterRecord.
		tabChange.addItem(116, 0, chat_btn6.getWidth(), 52);
		tabChange.addItem(208, 0, chat_btn6.getWidth(), 52);
		tabChange.addItem(300, 0, chat_btn6.getWidth(), 52);

		// All flags start true and are then overwritten from ChatChannel.isChecked; tab 1 is
		// forced off when isHasSociaty() is false.
		channelFilterRecord = new boolean[3];
		for (int i = 0; i < channelFilterRecord.length; i++) {
			channelFilterRecord[i] = true;
		}
		ChatChannel.isChecked[1] = true;
		channelFilterRecord[0] = ChatChannel.isChecked[2];
		if (HeroData.getInstance().isHasSociaty()) {
			channelFilterRecord[1] = ChatChannel.isChecked[3];
		} else {
			channelFilterRecord[1] = false;
		}

		channelFilterRecord[2] = ChatChannel.isChecked[5];
		updateChannel();

		// Each item is one frame of its strip, a third of chat_btn7 or half of chat_btn8; index 0
		// clears the messages and index 1 toggles lockScreen.
		btnLayout.addItem(749, 0, chat_btn7.getWidth() / 3, chat_btn7.getHeight());
		btnLayout.addItem(749, 104, chat_btn8.getWidth() / 2, chat_btn8.getHeight());
	}

	private void updateChannel() {
		// Runs after every tab press: it unlocks, resumes auto scrolling, reopens updates and
		// jumps to the bottom.
		chatListStore.msg.lockScreen = false;
		chatListStore.msg.stopScroll = false;
		chatListStore.msg.openUpdate();
		clearOffset();
	}

	@Override
	public void destroy() {
		if (clipRect != null) {
			clipRect.destroy();
		}
		// Images are recycled and nulled, so draw must not run after destroy.
		chat_btn6.recycle();
		chat_btn6 = null;
		chat_btn7.recycle();
		chat_btn7 = null;
		chat_btn8.recycle();
		chat_btn8 = null;
		btnLayout.removeALl();
		tabChange.removeALl();
	}

	@Override
	public void doing() {
		touchScroll.doing();
		resumeCount();

		// Only when paging is off or the screen is locked: the loop finds the newest message
		// canShow accepts, and auto scrolling resumes once its bottom exactly meets the list
		// rectangle's bottom.
		boolean handle = !touchScroll.showInPage || chatListStore.msg.lockScreen;
		if (handle && chatListStore.msg.stopScroll && chatListStore.msg.size() > 0) {
			Message msg = null;
			for (int i = chatListStore.msg.size() - 1; i >= 0; i--) {
				if (chatListStore.msg.canShow(chatListStore.msg.getByIndex(i))) {
					msg = chatListStore.msg.getByIndex(i);
					break;
				}
			}

			if (msg != null) {
				int y = msg.getOffY();
				int h = msg.getMsgHeight();
				if (y + h == chatListStore.msg.getRect().y + chatListStore.msg.getRect().h) {
					chatListStore.msg.stopScroll = false;
				}
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		// Tabs are drawn last, so they sit on top of the list and scroll bar.
		btnLayout.draw(g);
		if (clipRect != null) {
			clipRect.draw(g);
		}
		touchScroll.draw(g);
		tabChange.draw(g);
	}

	@Override
	public void drawClipRect(Graphics g, int clipX, int clipY, int clipW, int clipH) {
		chatListStore.paint(g);
	}

	@Override
	public void eventCallback(EventResult er, Object data) {
		// The tab layout is matched by identity, the other sources with equals.
		if (data == tabChange) {
			if (er.event == 0) {
				// Any tab index of 0 or more forces ChatChannel.isChecked[1] true.
				if (er.value > -1) {
					ChatChannel.isChecked[1] = true;
				}
				switch (er.value) {
					case 0:
						channelFilterRecord[er.value] = !channelFilterRecord[er.value];
						ChatChannel.isChecked[2] = channelFilterRecord[er.value];
						break;
					case 1:
						// Without isHasSociaty() the toggle is refused and a tip is queued, but
						// updateChannel still runs below.
						if (HeroData.getInstance().isHasSociaty()) {
							channelFilterRecord[er.value] = !channelFilterRecord[er.value];
							ChatChannel.isChecked[3] = channelFilterRecord[er.value];
						} else {
							MessageManager.getInstance().addMessageItem(new MessageItem(Strings.format(R.string.chat_tip2, "")));
						}
						break;
					case 2:
						channelFilterRecord[er.value] = !channelFilterRecord[er.value];
						ChatChannel.isChecked[5] = channelFilterRecord[er.value];
						break;

				}
				updateChannel();
			}
		} else if (data.equals(btnLayout)) {
			if (er.event == 0) {
				switch (er.value) {
					case 0:
						// Messages are removed before the list is re-initialised.
						chatListStore.msg.removeMessages();
						chatListStore.msg.init();
						break;
					case 1:
						chatListStore.msg.lockScreen = !chatListStore.msg.lockScreen;
						break;
				}
			}
		} else if (data.equals(touchScroll)) {
			// In page mode a drag longer than one line moves a whole page in the drag's direction,
			// and shorter drags are ignored; otherwise any drag moves by er.value, and a drag
			// longer than one line also stops auto scrolling.
			if (touchScroll.showInPage) {
				if (Math.abs(er.value) > Message.lineHeight) {
					chatListStore.msg.move(er.value > 0 ? touchScroll.scrollArea.h : -touchScroll.scrollArea.h);
				}
			} else {
				if (Math.abs(er.value) > Message.lineHeight && !chatListStore.msg.stopScroll) {
					chatListStore.msg.stopScroll = true;
				}
				chatListStore.msg.move(er.value);
			}
		}
	}

	public TouchScroll getTouchScroll() {
		return touchScroll;
	}

	private IAbsoluteLayoutItem btnItem = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
			g.setFont(SimpleUtil.SSMALL_FONT);
			switch (index) {
				case 0:
					// The button frame's source x is 68 when selected, 0 otherwise; labels wrap at
					// 50 pixels in En and 40 elsewhere.
					HighGraphics.drawImage(g, chat_btn7, x, y + updateY, selected ? 68 : 0, 0, w, h);
					MultiText mt;
					if (Region.isEn()) {
						mt = MultiText.parse(Strings.getString(R.string.chat_btn3), SimpleUtil.SSMALL_FONT, 50);
					} else {
						mt = MultiText.parse(Strings.getString(R.string.chat_btn3), SimpleUtil.SSMALL_FONT, 40);
					}
					int lineCount = mt.getLineCount();
					if (Region.isEn()) {
						for (int i = 0; i < lineCount; i++) {
							UIUtil.drawTraceString(g, mt.getPartText(i), 0, x + 30, h / 2 + y - (lineCount - i * 2) * SimpleUtil.SSMALL_FONT_HEIGHT / 2 + updateY, selected ? 0xF7EEE5 : 0x65E7FD,
									selected ? 0x7D1E00 : 0x055A9B, 1);
						}
					} else {
						for (int i = 0; i < lineCount; i++) {
							UIUtil.drawTraceString(g, mt.getPartText(i), 0, x + 35, h / 2 + y - (lineCount - i * 2) * SimpleUtil.SSMALL_FONT_HEIGHT / 2 + updateY, selected ? 0xF7EEE5 : 0x65E7FD,
									selected ? 0x7D1E00 : 0x055A9B, 1);
						}
					}
					break;

				case 1:
					// The lock button shifts 14 pixels right when unlocked and 5 left while
					// selected; its frame source x is 0 when selected and w otherwise.
					HighGraphics.drawImage(g, chat_btn8, x + (chatListStore.msg.lockScreen ? 0 : 14) + (selected ? -5 : 0), y + updateY, selected ? 0 : w, 0, w, h);
					MultiText mt1 = MultiText.parse(Strings.getString(chatListStore.msg.lockScreen ? R.string.chat_btn5 : R.string.chat_btn4), SimpleUtil.SSMALL_FONT, 40);
					int lineCount1 = mt1.getLineCount();
					for (int i = 0; i < lineCount1; i++) {
						String str = mt1.getPartText(i);
						int sx = x + (chatListStore.msg.lockScreen ? 6 : 20) + 15;
						int sy = h / 2 + y - (lineCount1 - i * 2) * SimpleUtil.SSMALL_FONT_HEIGHT / 2;
						UIUtil.drawTraceString(g, str, 0, sx, sy + updateY, 0xF7EEE5, 0x7D1E00, 1);
					}
					break;
			}
			// Restores the small font that the rest of the drawing expects.
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	};

	private IAbsoluteLayoutItem tabItem = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
			// A tab is highlighted while pressed or enabled: highlighted tabs use the frame at
			// source y 94 with full height h, the others only the top 42 rows.
			boolean action = selected || channelFilterRecord[index];
			g.setFont(SimpleUtil.SSMALL_FONT);
			switch (index) {
				case 0:
					HighGraphics.drawImage(g, chat_btn6, x, y + updateY, 0, action ? 94 : 0, w, action ? h : 42);
					UIUtil.drawTraceString(g, Strings.getString(R.string.chat_btn1), 0, x + +w / 2, (h - SimpleUtil.SSMALL_FONT_HEIGHT) / 2 + y + 2 + updateY, action ? 0xFFF1A0 : 0x54C9FF, action ? 0x976206 : 0x04599A, 1);
					break;

				case 1:
					// Without isHasSociaty() the tab image gets the gray paint and its label fixed
					// gray colours.
					HighGraphics.drawImage(g, chat_btn6, x, y + updateY, 0, action ? 94 : 0, w, action ? h : 42, HeroData.getInstance().isHasSociaty() ? null : UIUtil.getGrayPaint());
					if (HeroData.getInstance().isHasSociaty()) {
						UIUtil.drawTraceString(g, Strings.getString(R.string.chat_btn2), 0, x + +w / 2, (h - SimpleUtil.SSMALL_FONT_HEIGHT) / 2 + y + 2 + updateY, action ? 0xFFF1A0 : 0x54C9FF, action ? 0x976206 : 0x04599A, 1);
					} else {
						String srt = Strings.getString(R.string.chat_btn2);
						UIUtil.drawTraceString(g, srt, 0, x + +w / 2, (h - SimpleUtil.SSMALL_FONT_HEIGHT) / 2 + y + 2 + updateY, 0xffffff, 0xFF888888, 1);
					}
					break;

				case 2:
					HighGraphics.drawImage(g, chat_btn6, x, y + updateY, 0, action ? 94 : 0, w, action ? h : 42);
					if (Region.isEn()) {
						MultiText mt2 = MultiText.parse(Strings.getString(R.string.chat_btn6), SimpleUtil.SSMALL_FONT, 70);
						int lineCount2 = mt2.getLineCount();
						for (int i = 0; i < lineCount2; i++) {
							UIUtil.drawTraceString(g, mt2.getPartText(i), 0, x + w / 2, h / 2 + y - (lineCount2 - i * 2) * SimpleUtil.SSMALL_FONT_HEIGHT / 2 + updateY + 2, action ? 0xFFF1A0 : 0x54C9FF,
									action ? 0x976206 : 0x04599A, 1);
						}
					} else {
						UIUtil.drawTraceString(g, Strings.getString(R.string.data_channel6), 0, x + +w / 2, (h - SimpleUtil.SSMALL_FONT_HEIGHT) / 2 + y + 2 + updateY, action ? 0xFFF1A0 : 0x54C9FF, action ? 0x976206 : 0x04599A, 1);
					}
					break;

			}
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	};

	@Override
	public void pointerDragged(int px, int py) {
		btnLayout.pointerDragged(px, py);
		tabChange.pointerDragged(px, py);
		touchScroll.pointerDragged(px, py);
		// the chat list is drawn 50 pixels lower than its own coordinates
		if (Rectangle.isIn(px, py - 50, chatListStore.getRect())) {
			// A drag into the list cancels a pending pressRect press.
			isPressed = false;
			chatListStore.pointerDragged(px, py - 50);
		}
	}

	@Override
	public boolean pointerPressed(int px, int py) {
		btnLayout.pointerPressed(px, py);
		tabChange.pointerPressed(px, py);
		touchScroll.pointerPressed(px, py);
		// pressRect is tested first, so a press there never reaches the list.
		if (Rectangle.isIn(px, py, pressRect)) {
			isPressed = true;
		} else if (Rectangle.isIn(px, py - 50, chatListStore.getRect())) {
			chatListStore.pointerPressed(px, py - 50);
		}
		return super.pointerPressed(px, py);
	}

	@Override
	public void pointerReleased(int px, int py) {
		btnLayout.pointerReleased(px, py);
		tabChange.pointerReleased(px, py);
		touchScroll.pointerReleased(px, py);
		if (isPressed && Rectangle.isIn(px, py, pressRect)) {
			chatListStore.msg.stopScroll = false;
			chatListStore.msg.openUpdate();
		} else if (Rectangle.isIn(px, py - 50, chatListStore.getRect())) {
			chatListStore.pointerReleased(px, py - 50);
			// Only fires when getChatSelectMsg() and getSelectedMessage() return the same object
			// after the list has handled the release.
			if (chatListStore.msg.getChatSelectMsg() == chatListStore.msg.getSelectedMessage()) {
				if (px >= chatListStore.msg.getRect().x && px <= (chatListStore.msg.getRect().x + getStrWidth())) {
					if (eventCallback != null) {
						eventCallback.eventCallback(new EventResult(0, TYPE_POPBOX), this);
					}
				} else {
					if (eventCallback != null) {
						eventCallback.eventCallback(new EventResult(0, TYPE_PROP), this);
					}
				}
			}
		} else {
			// A release outside both pressRect and the list clears the list's press state.
			chatListStore.msg.setPress(false);
		}
		isPressed = false;
	}

	public void resumeCount() {
		int height = 0;
		// Sums the heights of the messages canShow accepts and hands that total to the TouchScroll
		// as its content height.
		for (int i = 0; i < chatListStore.msg.size(); i++) {
			Message msg = chatListStore.msg.getByIndex(i);
			if (chatListStore.msg.canShow(msg)) {
				height += msg.getMsgHeight();
			}
		}

		touchScroll.resumeHeight(height);
		if (height > touchScroll.scrollArea.h) {
			// When content overflows, the offset is the first message's distance from the area top
			// less 50: offY -150 with area y 50 gives 200, then 150.
			int offy = Math.abs(chatListStore.msg.getByIndex(0).getOffY() - touchScroll.scrollArea.y);
			offy -= 50;
			touchScroll.updateOffset(offy);
		}
	}


	/**
	 * Replaces the callback that receives TYPE_POPBOX and TYPE_PROP results; with null, those taps
	 * are ignored.
	 */
	public void setEventCallback(IEventCallback ec) {
		eventCallback = ec;
	}

	public void setUpdateY(int y) {
		updateY = y;
	}
}

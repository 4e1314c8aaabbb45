/*
 * Lists notice titles and shows the chosen notice's title, time and wrapped text in a panel on the
 * right. init empties the handler's notices and requests them; doing waits for noticeEnable, sizes
 * the list and picks the first notice. select re-wraps the notice text into a MultiText each time,
 * so paint only draws cached text. selectIndex -1 means no notice yet, and the panel is skipped.
 */
package com.evrabex.game.square.notice;

import com.evrabex.common.EventResult;
import com.evrabex.data.notice.Notice;
import com.evrabex.game.square.SquareListView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.AttachHandler;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.WaitingShow;

import javax.microedition.lcdui.Graphics;

/**
 * The notice board (the throne of the square): the notices' titles on the left, the chosen
 * notice's time and text on the right. Button 0 closes it.
 */
public class NoticeView extends SquareListView {

	private AttachHandler attachHandler;
	private int selectIndex = -1;
	private MultiText content;

	public NoticeView() {
		super(20, 90, 240, 370, 46);
		attachHandler = ConnPool.getAttachHandler();
	}

	@Override
	public void init() {
		super.init();
		// The handler appends what arrives, so the board starts from an empty list.
		attachHandler.notices.clear();
		// Clearing the flag before the request keeps an earlier answer from ending the wait.
		attachHandler.noticeEnable = false;
		attachHandler.reqNotice((byte) 0);
		WaitingShow.show();
	}

	private void select(int index) {
		selectIndex = index;
		// The text wraps at 480 px. Drawn from x 290, it ends at 770, inside the panel that runs
		// from 280 to 780.
		content = MultiText.parse(attachHandler.notices.get(index).content, SimpleUtil.SMALL_FONT, 480);
	}

	@Override
	public void doing() {
		rectList.doing();
		if (attachHandler.noticeEnable) {
			attachHandler.noticeEnable = false;
			WaitingShow.cancel();
			rectList.resumeCount(attachHandler.notices.size());
			// An empty answer leaves selectIndex at -1, so paint draws no panel and content stays
			// unset.
			if (attachHandler.notices.size() > 0) {
				select(0);
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		activityBg.draw(g);
		rectList.draw(g);
		if (selectIndex != -1) {
			Notice notice = attachHandler.notices.get(selectIndex);
			HighGraphics.fillRect(g, 280, 90, 500, 370, 0x90, 0x1F3F73);
			// x 530 is the panel's middle: 280 + 500 / 2.
			UIUtil.drawTraceString(g, notice.title, 0, 530, 100, 0xFFE400, 0x203B0E, 1);
			HighGraphics.drawString(g, notice.time, 290, 135, 0xC0C0C0);
			g.setFont(SimpleUtil.SMALL_FONT);
			// Lines are spaced 4 px more than the font height.
			content.draw(g, 290, 165, SimpleUtil.SMALL_FONT_HEIGHT + 4, 0xFFFFFF);
		}
		btnLayout.draw(g);
	}

	@Override
	public void drawLine(Graphics g, int index, int x, int y, boolean isSelect) {
		if (index >= attachHandler.notices.size()) {
			return;
		}
		HighGraphics.fillRect(g, x, y + 2, 240, 42, 0x90, index == selectIndex ? 0xE09A2B : 0x1F3F73);
		// This centres the title in the 46-px row: with a font 20 high it draws at y + 13.
		HighGraphics.drawString(g, attachHandler.notices.get(index).title, x + 10,
				y + (46 - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xFFFFFF);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		drawBackBtn(g, x, y, w, h, selected);
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source == btnLayout && result.event == 0) {
			destroy();
		} else if (source == rectList && result.event == 0) {
			int index = rectList.getSelectedIndex();
			if (index >= 0 && index < attachHandler.notices.size()) {
				select(index);
			}
		}
	}
}

package com.evrabex.game.square.notice;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.notice.Notice;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.AttachHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.Activity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The notice board (the throne of the square): the notices' titles on the left, the chosen
 * notice's time and text on the right. Button 0 closes it.
 */
public class NoticeView extends Activity implements IEventCallback, IListDrawLine, IAbsoluteLayoutItem {

	private AttachHandler attachHandler;
	private ActivityBg activityBg;
	private RectList rectList;
	private ButtonLayout btnLayout;
	private Image as_back_btn;
	private int selectIndex = -1;
	private MultiText content;

	public NoticeView() {
		attachHandler = ConnPool.getAttachHandler();
		activityBg = new ActivityBg();
		as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);
		rectList = new RectList(20, 90, 240, 370, 0, 46);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	@Override
	public void init() {
		btnLayout.addItem(800 - as_back_btn.getWidth() / 2, 0, as_back_btn.getWidth() / 2, as_back_btn.getHeight());
		// The handler appends what arrives, so the board starts from an empty list.
		attachHandler.notices.clear();
		attachHandler.noticeEnable = false;
		attachHandler.reqNotice((byte) 0);
		WaitingShow.show();
	}

	private void select(int index) {
		selectIndex = index;
		content = MultiText.parse(attachHandler.notices.get(index).content, SimpleUtil.SMALL_FONT, 480);
	}

	@Override
	public void doing() {
		rectList.doing();
		if (attachHandler.noticeEnable) {
			attachHandler.noticeEnable = false;
			WaitingShow.cancel();
			rectList.resumeCount(attachHandler.notices.size());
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
			UIUtil.drawTraceString(g, notice.title, 0, 530, 100, 0xFFE400, 0x203B0E, 1);
			HighGraphics.drawString(g, notice.time, 290, 135, 0xC0C0C0);
			g.setFont(SimpleUtil.SMALL_FONT);
			content.draw(g, 290, 165, SimpleUtil.SMALL_FONT_HEIGHT + 4, 0);
		}
		btnLayout.draw(g);
	}

	@Override
	public void drawLine(Graphics g, int index, int x, int y, boolean isSelect) {
		if (index >= attachHandler.notices.size()) {
			return;
		}
		HighGraphics.fillRect(g, x, y + 2, 240, 42, 0x90, index == selectIndex ? 0xE09A2B : 0x1F3F73);
		HighGraphics.drawString(g, attachHandler.notices.get(index).title, x + 10,
				y + (46 - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xFFFFFF);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		HighGraphics.drawImage(g, as_back_btn, x, y, selected ? w : 0, 0, w, h);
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

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		rectList.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		rectList.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		rectList.pointerReleased(x, y);
	}

	@Override
	public void destroy() {
		super.destroy();
		activityBg.destroy();
		rectList.destroy();
		btnLayout.removeALl();
		if (as_back_btn != null) {
			as_back_btn.recycle();
			as_back_btn = null;
		}
	}
}

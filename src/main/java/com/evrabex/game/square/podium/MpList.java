package com.evrabex.game.square.podium;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.podium.MpData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;

import javax.microedition.lcdui.Graphics;

/**
 * The podium's list of activities on the left. It asks the server for the list when built, and
 * once the list is there it selects the first entry. Choosing entry i is reported as event 0
 * with value i (an index into podiumHandler.mpDatas). The selection is the entry, not its row, so
 * it stays right when the handler drops an entry (a claimed login award).
 */
public class MpList extends Control implements IListDrawLine, IEventCallback {

	private static final int LINE_H = 56;

	private PodiumHandler podiumHandler;
	private RectList rectList;
	private MpData selected;

	public MpList() {
		podiumHandler = ConnPool.getPodiumHandler();
		rectList = new RectList(55, 112, 165, 323, 0, LINE_H);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		podiumHandler.podListEnable = false;
		podiumHandler.reqPodList((byte) 0);
		WaitingShow.show();
	}

	private void select(int index) {
		selected = podiumHandler.mpDatas.get(index);
		if (eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, index), this);
		}
	}

	@Override
	public void doing() {
		rectList.doing();
		if (podiumHandler.podListEnable) {
			podiumHandler.podListEnable = false;
			WaitingShow.cancel();
			rectList.resumeCount(podiumHandler.mpDatas.size());
			if (podiumHandler.mpDatas.size() > 0) {
				select(0);
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		rectList.draw(g);
	}

	@Override
	public void drawLine(Graphics g, int index, int x, int y, boolean isSelect) {
		if (index >= podiumHandler.mpDatas.size()) {
			return;
		}
		MpData data = podiumHandler.mpDatas.get(index);
		HighGraphics.fillRect(g, x, y + 2, 165, LINE_H - 4, 0xA0, data == selected ? 0xE09A2B : 0x1F3F73);
		g.setFont(SimpleUtil.SSMALL_FONT);
		data.mtName.draw(g, x + 8, y + 8, SimpleUtil.SSMALL_FONT_HEIGHT + 2, 0);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source == rectList && result.event == 0) {
			int index = rectList.getSelectedIndex();
			if (index >= 0 && index < podiumHandler.mpDatas.size() && podiumHandler.mpDatas.get(index) != selected) {
				select(index);
			}
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		rectList.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		rectList.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		rectList.pointerReleased(x, y);
	}

	@Override
	public void destroy() {
		rectList.destroy();
	}
}

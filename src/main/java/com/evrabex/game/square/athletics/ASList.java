package com.evrabex.game.square.athletics;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The goods of the athletics shop, bought with honour points, in a grid of cells (4 by 3, 125 x
 * 100 each) right of the donate panel. The goods are asked for when the list is built. A tap on a
 * cell selects it and reports event 0 with its index.
 */
public class ASList extends Control {

	/** One good: its id (sent to buy it), its honour price and the item. */
	public static class Goods {
		public int id;
		public int honor;
		public ItemValue itemValue;
	}

	private static final int X = 255;
	private static final int Y = 90;
	private static final int CELL_W = 125;
	private static final int CELL_H = 100;
	private static final int COLS = 4;
	private static final int ROWS = 3;

	private ItemHandler itemHandler;
	private ArrayList<Goods> goods = new ArrayList<Goods>();
	private int selectIndex = -1;
	private int pressIndex = -1;

	public ASList() {
		itemHandler = ConnPool.getItemHandler();
		setRect(X, Y, CELL_W * COLS, CELL_H * ROWS);
		itemHandler.athleticsGoodsEnable = false;
		itemHandler.reqAthleticsGoods();
		WaitingShow.show();
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public Goods getSelectItem(int index) {
		return goods.get(index);
	}

	/** The id of the selected good, -1 when none is selected. */
	public int getSelectId() {
		return selectIndex >= 0 && selectIndex < goods.size() ? goods.get(selectIndex).id : -1;
	}

	private int indexAt(int x, int y) {
		for (int i = 0; i < goods.size() && i < COLS * ROWS; i++) {
			if (Rectangle.isIn(x, y, X + (i % COLS) * CELL_W, Y + (i / COLS) * CELL_H, CELL_W - 6, CELL_H - 6)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void doing() {
		if (itemHandler.athleticsGoodsEnable) {
			itemHandler.athleticsGoodsEnable = false;
			WaitingShow.cancel();
			goods.clear();
			for (int i = 0; i < itemHandler.athleticsGoods.length; i++) {
				Goods g = new Goods();
				g.id = itemHandler.athleticsGoodsIds[i];
				g.honor = itemHandler.athleticsGoodsHonors[i];
				g.itemValue = itemHandler.athleticsGoods[i];
				goods.add(g);
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		g.setFont(SimpleUtil.SSMALL_FONT);
		for (int i = 0; i < goods.size() && i < COLS * ROWS; i++) {
			int cx = X + (i % COLS) * CELL_W;
			int cy = Y + (i / COLS) * CELL_H;
			Goods good = goods.get(i);
			HighGraphics.fillRect(g, cx, cy, CELL_W - 6, CELL_H - 6, 0xA0, i == selectIndex ? 0xE09A2B : 0x1F3F73);
			HighGraphics.clipGame(g);
			good.itemValue.draw(g, cx + (CELL_W - 6) / 2, cy + 34, true);
			HighGraphics.drawString(g, good.itemValue.getItemBase().getName(), cx + (CELL_W - 6) / 2, cy + 58,
					Graphics.HCENTER | Graphics.TOP, 0xFFFFFF);
			HighGraphics.drawString(g, String.valueOf(good.honor), cx + (CELL_W - 6) / 2, cy + 76,
					Graphics.HCENTER | Graphics.TOP, 0xFFE400);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		pressIndex = indexAt(x, y);
		return pressIndex != -1;
	}

	@Override
	public void pointerReleased(int x, int y) {
		int index = indexAt(x, y);
		if (index != -1 && index == pressIndex) {
			selectIndex = index;
			if (eventCallback != null) {
				eventCallback.eventCallback(new EventResult(0, index), this);
			}
		}
		pressIndex = -1;
	}
}

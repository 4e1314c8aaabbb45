/*
 * Draws one page of an AuctionItemList as rows under a header band, with a page label and two
 * arrow buttons at the bottom. Each touch goes to the header layout, the arrow layout and the row
 * tracking, and pressRow carries the pressed row from press to release. Sorting, paging and
 * opening a row are passed to the AuctionControl, so both setItemList and setAuctionControl must
 * be called before the list does more than draw its header.
 */
package com.evrabex.game.user.auction.control;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.auction.AuctionItem;
import com.evrabex.data.auction.AuctionItemList;
import com.evrabex.net.Packet;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * One page of auctions in rows under a header. The header buttons (given by the tab, one per
 * column: item, count, time left, (hidden), price) sort the list: column i asks sortByType(i).
 * A tap on a row opens its item box (AuctionControl.showItemBox), the arrows below turn pages.
 * With showBid the price column shows the bid state of the hero's bids.
 */
public class AuctionList implements IEventCallback, IAbsoluteLayoutItem {

	/**
	 * Rows start this far below rect.y, so row i's top is rect.y + 29 + 26 * i.
	 */
	private static final int HEADER_H = 29;
	private static final int ROW_H = 26;

	private Rectangle rect;
	private ButtonLayout headerBtns;
	private ButtonLayout pageBtns;
	private boolean showBid;
	private AuctionItemList itemList;
	private AuctionControl control;
	/**
	 * -1 means no row is pressed. A press sets the row, dragging off it clears it, and a release
	 * on the same row opens it.
	 */
	private int pressRow = -1;
	/** Header labels: item, count, hours left, (hidden), price. */
	private String[] columns = { "", "#", "h", "", "$" };

	/**
	 * The arrows sit 36 px above the list's bottom, either side of its centre. For rect (200, 90,
	 * 568, 330): by = 384, "<" at x 374 and ">" at x 534. With the draw rect at (0, 0), item
	 * positions are screen positions.
	 */
	public AuctionList(Rectangle rect, ButtonLayout headerBtns, boolean showBid) {
		this.rect = rect;
		this.headerBtns = headerBtns;
		this.showBid = showBid;
		headerBtns.setIEventCallback(this);
		pageBtns = new ButtonLayout(null, this);
		pageBtns.setDrawRect(0, 0, 800, 480);
		pageBtns.setIEventCallback(this);
		int by = rect.y + rect.h - 36;
		pageBtns.addItem(rect.x + rect.w / 2 - 110, by, 60, 34);
		pageBtns.addItem(rect.x + rect.w / 2 + 50, by, 60, 34);
	}

	public void setItemList(AuctionItemList itemList) {
		this.itemList = itemList;
	}

	public void setAuctionControl(AuctionControl control) {
		this.control = control;
	}

	/** Reads a list reply into the list. */
	public void updateList(Packet p, int type) {
		itemList.updateList(p, type);
		// A new page may hold fewer rows, so a pending press is dropped.
		pressRow = -1;
	}

	/** Left edge (plus a margin) of header column i. */
	private int columnLeft(int i) {
		// Header button rectangles are relative to the layout's draw rect, so its origin is added
		// here and in columnCentre.
		return headerBtns.getDrawRect().x + headerBtns.getRectangle(i).x + 6;
	}

	/** Centre of header column i. */
	private int columnCentre(int i) {
		Rectangle h = headerBtns.getRectangle(i);
		return headerBtns.getDrawRect().x + h.x + h.w / 2;
	}

	private Rectangle getRowRect(int row) {
		// Example: row 2 of a list at y 90 has its top at 90 + 29 + 2 * 26 = 171.
		return new Rectangle(rect.x, rect.y + HEADER_H + row * ROW_H, rect.w, ROW_H);
	}

	private int rowAt(int x, int y) {
		if (itemList == null) {
			return -1;
		}
		// Only rows that hold an auction are tested, so a tap on the empty area below the last row
		// gives -1.
		for (int i = 0; i < itemList.list.size(); i++) {
			if (Rectangle.isIn(x, y, getRowRect(i))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		// Only a choice (event 0) with a real index is acted on, and nothing happens while no
		// control is set.
		if (result.event != 0 || result.value < 0 || control == null) {
			return;
		}
		if (source == headerBtns) {
			// The header button's index is used as the sort column.
			control.sortByType((byte) result.value);
		} else if (source == pageBtns) {
			int page = itemList.page.getCurrentPage();
			// Pages run from 1 to totalPages. The new page is set before reqItemList, which reads
			// it back from itemList.page.
			if (result.value == 0 && page > 1) {
				itemList.page.setCurrentPage(page - 1);
				control.reqItemList();
			} else if (result.value == 1 && page < itemList.totalPages) {
				itemList.page.setCurrentPage(page + 1);
				control.reqItemList();
			}
		}
	}

	public void doing() {
	}

	public void draw(Graphics g) {
		HighGraphics.fillRect(g, rect.x, rect.y, rect.w, HEADER_H - 2, 0x123C5E);
		// The loop is bounded by both the labels and the buttons, and buttons reported as not
		// visible get no label.
		for (int i = 0; i < columns.length && i < headerBtns.getItemCount(); i++) {
			if (headerBtns.isItemVisible(i)) {
				Rectangle h = headerBtns.getRectangle(i);
				HighGraphics.drawString(g, columns[i], columnCentre(i), headerBtns.getDrawRect().y + h.y + 4, Graphics.HCENTER, 0xD0EAFA);
			}
		}
		headerBtns.draw(g);
		if (itemList == null) {
			return;
		}
		// Rows use the smaller font, and SMALL_FONT is set again before the arrows are drawn.
		g.setFont(SimpleUtil.SSMALL_FONT);
		for (int i = 0; i < itemList.list.size(); i++) {
			AuctionItem ai = itemList.list.get(i);
			Rectangle r = getRowRect(i);
			// The pressed row is highlighted; other rows alternate two shades by even and odd
			// index.
			HighGraphics.fillRect(g, r.x, r.y + 1, r.w, r.h - 2, i == pressRow ? 0x2F7FB8 : (i % 2 == 0 ? 0x1B4E78 : 0x16405F));
			int ty = r.y + 4;
			if (ai.item != null) {
				HighGraphics.drawString(g, ai.item.getItemBase().getName(), columnLeft(0), ty, Graphics.LEFT, 0xFFFFFF);
				HighGraphics.drawString(g, "" + ai.item.getCount(), columnCentre(1), ty, Graphics.HCENTER, 0xFFFFFF);
			}
			// Integer division drops partial hours: 150 minutes shows "2h", and 59 minutes shows
			// "0h".
			HighGraphics.drawString(g, ai.leftMinutes / 60 + "h", columnCentre(2), ty, Graphics.HCENTER, 0xFFFFFF);
			String price = ai.aucPrice + " / " + ai.aPrice;
			if (showBid) {
				// A bidState of 0 gives "+", and any other value gives "-".
				price = price + (ai.bidState == 0 ? "  +" : "  -");
			}
			HighGraphics.drawString(g, price, columnCentre(4), ty, Graphics.HCENTER, 0xFFE400);
		}
		// The total is shown as at least 1, so a reply with totalPages 0 shows as "x/1".
		HighGraphics.drawString(g, itemList.page.getCurrentPage() + "/" + Math.max(1, itemList.totalPages),
				rect.x + rect.w / 2, rect.y + rect.h - 30, Graphics.HCENTER, 0xFFFFFF);
		g.setFont(SimpleUtil.SMALL_FONT);
		pageBtns.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
		HighGraphics.fillRect(g, x, y, w, h, focus ? 0x2F7FB8 : 0x123C5E);
		HighGraphics.drawString(g, index == 0 ? "<" : ">", x + w / 2, y + h / 2 - 8, Graphics.HCENTER, 0xFFFFFF);
	}

	/**
	 * Both layouts get every press. The press counts as taken only when it lands on a row.
	 */
	public boolean pointerPressed(int x, int y) {
		headerBtns.pointerPressed(x, y);
		pageBtns.pointerPressed(x, y);
		pressRow = rowAt(x, y);
		return pressRow >= 0;
	}

	public void pointerDragged(int x, int y) {
		headerBtns.pointerDragged(x, y);
		pageBtns.pointerDragged(x, y);
		// Dragging onto another row, or off the rows, cancels the row press.
		if (rowAt(x, y) != pressRow) {
			pressRow = -1;
		}
	}

	public void pointerReleased(int x, int y) {
		headerBtns.pointerReleased(x, y);
		pageBtns.pointerReleased(x, y);
		int row = rowAt(x, y);
		// A row opens only when the release lands on the row that was pressed.
		if (row >= 0 && row == pressRow && control != null) {
			control.showItemBox(row);
		}
		pressRow = -1;
	}

	public void destroy() {
		headerBtns.removeALl();
		pageBtns.removeALl();
	}
}

/*
 * Draws the VIP privilege comparison table from VipIntroData.vipPri as a scrolling list with one
 * 36-pixel row per table row. Each row shows its title at the left, a separator image and nine
 * cells, one per VIP level, filled from columns 1 to 9 of that row. Row 0 is the header. Ticks and
 * pointer input are forwarded to the list, and destroy recycles the images loaded here.
 */
package com.evrabex.game.user.vip.content;

import com.evrabex.game.user.vip.VipView;
import com.evrabex.game.user.vip.data.VipIntroData;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VipPrivilege extends VipContent {

	private Image imgLine;
	private Image imgVipPriIcos;
	private Image imgVipLevelText;
	private RectList rect;

	public VipPrivilege(VipView vipView) {
		super(vipView);
		imgLine = ImagesUtil.createImage(R.drawable.hl_line);
		imgVipPriIcos = ImagesUtil.createImage(R.drawable.vip_pri_icos);
		imgVipLevelText = ImagesUtil.createImage(R.drawable.vip_level_text);
		// The row count is taken from vipPri when the list is built, so VipIntroData.init must
		// have run first.
		rect = new RectList(drawRect.x + 26, drawRect.y + 144, 525, 180, VipIntroData.vipPri.length, 36);
		rect.setListDrawLine(new IListDrawLine() {

			@Override
			public void drawLine(Graphics g, int paragraph, int x, int y, boolean select) {
				int iconW = 216;
				// iconX works out to x + 262, so the separator lands at x + 282 on the row's
				// bottom edge (y + 36).
				int iconX = x + iconW + 46;
				// The header row's title uses a different fill and outline colour pair from the
				// body rows.
				if (paragraph == 0) {
					UIUtil.drawTraceString(g, VipIntroData.vipPri[paragraph][0], 0, x + 5, y + 18 - 10, 0xfdf89a, 0x4c4125);
				} else {
					UIUtil.drawTraceString(g, VipIntroData.vipPri[paragraph][0], 0, x + 5, y + 18 - 10, 0xd0ecf8, 0x02376b);
				}
				HighGraphics.drawImage(g, imgVipLine1, iconX + 20, y + 36, 1);
				// Cells start at x + 92 and step 48 px, so j = 0 spans x + 92 to x + 140 and j = 8
				// ends at x + 524, inside the 525-px list width. type j + 1 skips column 0, which
				// holds the title.
				for (int j = 0; j < 9; j++) {
					drawGrid(g, 92 + x + 48 * j, y, 48, 36, paragraph, j + 1);
				}
			}

		});
	}

	private void drawGrid(Graphics g, int x, int y, int w, int h, int index, int type) {
		HighGraphics.drawImage(g, imgLine, x, y + h, 0, 0, 2, 25, 32);
		// Body cells draw in the smaller font, and the old font is restored afterwards so later
		// drawing keeps the caller's font. For example, index 1 with type 3 prints vipPri[1][3],
		// which is "15%".
		if (index > 0) {
			Font oldFont = g.getFont();
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, VipIntroData.vipPri[index][type], x + w / 2, y + h / 2 - 8, 1, 0xffffff);
			g.setFont(oldFont);
		} else {
			UIUtil.drawTraceString(g, VipIntroData.vipPri[index][type], 0, x + w / 2, y + h / 2 - 10, 0xffffff, 0x40b0fc, 1);
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		imgVipPriIcos.recycle(); 
		imgVipPriIcos = null;
		imgLine.recycle();
		imgLine = null;
		imgVipLevelText.recycle();
		imgVipLevelText = null;
		rect.destroy();
	}

	@Override
	public void doing() {
		super.doing();
		rect.doing();
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		rect.draw(g);
	}

	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		rect.pointerDragged(x, y);
	}
	
	@Override
	public boolean pointerPressed(int x, int y) {
		rect.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		rect.pointerReleased(x, y);
	}
}

/*
 * A world-tree status panel. It shows three header rows (tree level, a nutrient progress bar, and
 * today's nutrient for period 0), the current love value, two scrollable text blocks, and the
 * player's required base contribution. The constructor loads images, cuts the row labels according
 * to region, and requests base contribution info (type 3) if flag 2 of readBaseContri is not yet
 * set. textList2 starts empty and is filled only by updateText, which builds its message from the
 * tree's period and requirements. Input and per-frame updates are passed on to both text lists.
 */
package com.evrabex.game.sociaty.mainview.tree;

import android.graphics.Canvas;

import com.evrabex.common.Rectangle;
import com.evrabex.data.sociaty.SociatyVo;
import com.evrabex.data.sociaty.WorldTreeData;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.game.sociaty.baseinfo.TextList;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 生命树. */
public class TreeShow extends Control {
	
	private Image				skill_effect,
								s_text61,
								role_exp_bars,
								s_text_contri;
	private AbsoluteLayout		layout;
	private AnimiModules		texts;
	
	private TextList 			textList1, textList2;
	
	public TreeShow(){
		skill_effect = ImagesUtil.createImage(R.drawable.skill_effect);
		s_text61 = ImagesUtil.createImage(R.drawable.s_text61);
		role_exp_bars = ImagesUtil.createImage(R.drawable.role_exp_bars);
		s_text_contri = ImagesUtil.createImage(R.drawable.ui_ghsz_jlgx);
		
		layout = new AbsoluteLayout(layoutItem);
		layout.setDrawRect(0, 0, 800, 480);
		
		// The label strip s_text61 is cut into three modules, one per header row index. English
		// and other regions use different cut rectangles because the label art differs.
		texts = new AnimiModules();
		texts.img = s_text61;
		if(Region.isEn()){
			texts.setModule(new short[][]{
					{0,0,107,20},
					{0,22,72,17},
					{0,41,118,20}
			});
		}else{
			texts.setModule(new short[][]{
					{0,0,86,22},
					{0,24,86,22},
					{0,47,86,22}
			});
		}
		
		textList1 = new TextList(Strings.getString(R.string.sociaty_treetip1), new Rectangle(367, 214, 174, 56), SimpleUtil.SSMALL_FONT, true);
		textList1.setTextColor(0x42ECFF);
		// Starts empty; updateText supplies the status message.
		textList2 = new TextList("", new Rectangle(367, 290, 174, 96), SimpleUtil.SSMALL_FONT, true);
		textList2.setTextColor(0x42ECFF);
		init();
	}
	
	private void init(){
		// Three header rows spaced 33–34px apart; the insertion order gives them indices 0, 1 and
		// 2, which are the cases in drawLayoutItem.
		layout.addItem(367, 115, 174, 24);
		layout.addItem(367, 148, 174, 24);
		layout.addItem(367, 182, 174, 24);
		// Clearing baseContrInfoEnable before the request means a later set value marks this
		// reply.
		if(!SelfPermission.getInstance().readBaseContri[2]){
			ConnPool.getSociatyHandler().baseContrInfoEnable = false;
			ConnPool.getSociatyHandler().reqBaseContriInfo((byte) 3);
			WaitingShow.show();
		}
	}
	
	@Override
	public void destroy() {
		skill_effect.recycle();
		skill_effect = null;
		s_text61.recycle();
		s_text61 = null;
		role_exp_bars.recycle();
		role_exp_bars = null;
		s_text_contri.recycle();
		s_text_contri = null;
		textList1.destroy();
		textList2.destroy();
	}
	
	@Override
	public void doing() {
		textList1.doing();
		textList2.doing();
	}
	
	@Override
	public void draw(Graphics g) {
		layout.draw(g);
		g.setFont(SimpleUtil.SSMALL_FONT);
		// The love value's x position depends on region, presumably to sit after a label of
		// different width.
		if(Region.isEn()){
			HighGraphics.drawString(g, String.valueOf(WorldTreeData.getInstance().loveValue), 734, 254, 0xEEBC5B);
		}else{
			HighGraphics.drawString(g, String.valueOf(WorldTreeData.getInstance().loveValue), 704, 254, 0xEEBC5B);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
		textList1.draw(g);
		textList2.draw(g);
		HighGraphics.drawImage(g, s_text_contri, 430, 380, 3);
		g.setFont(SimpleUtil.SSMALL_FONT_I);
		// The required contribution is drawn gold when accumulated contribution covers it and red
		// otherwise. For example, a need of 200 against 150 accumulated is drawn red.
		if(SelfPermission.getInstance().baseContriTree <= SelfPermission.getInstance().accumuContri){
			HighGraphics.drawString(g, String.valueOf(SelfPermission.getInstance().baseContriTree), 358+s_text_contri.getWidth(), 373, 0xFFD23A);
		}else{
			HighGraphics.drawString(g, String.valueOf(SelfPermission.getInstance().baseContriTree), 358+s_text_contri.getWidth(), 373, 0xFF0000);
		}
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		textList1.pointerDragged(x, y);
		textList2.pointerDragged(x, y);
	}
	@Override
	public boolean pointerPressed(int x, int y) {
		// The result of each text list's press is ignored; only the superclass result is returned.
		textList1.pointerPressed(x, y);
		textList2.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}
	@Override
	public void pointerReleased(int x, int y) {
		textList1.pointerReleased(x, y);
		textList2.pointerReleased(x, y);
	}
	
	private IAbsoluteLayoutItem	layoutItem	= new IAbsoluteLayoutItem() {

		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int width,
				int height, boolean isSelected) {
			// Every row gets a backdrop and a label, except row 2 while period is 1. The backdrop
			// is scaled to 0.8 width and 0.4 height around the row's left middle point.
			// save/restore keeps that scale from affecting anything drawn afterwards.
			if(index != 2||WorldTreeData.getInstance().period != 1){
				Canvas canvas = g.getCanvas();
				canvas.save();
				canvas.scale(0.8f, 0.4f, x, y+height/2);
				HighGraphics.drawImage(g, skill_effect, x, y+height/2, 0, 70, 233, 57, 2);
				canvas.restore();
				texts.drawModule(g, x, y+height/2, index, 2);
			}
			g.setFont(SimpleUtil.SSMALL_FONT);
			switch(index){
			case 0:
				HighGraphics.drawString(g, String.valueOf(SociatyVo.getInstance().treeLevel), x+132, y+(height-SimpleUtil.SSMALL_FONT_HEIGHT), 1, 0xEEBC5B);
				break;
			case 1:
				// Draws the empty bar track; the fill comes from the top 8 rows of the same image.
				HighGraphics.drawImage(g, role_exp_bars, x+75, y+6, 0, 12, 121, 13);
				// A zero total is skipped, which avoids dividing by zero and leaves only the empty
				// track.
				if(WorldTreeData.getInstance().nutrientTotal!=0){
					// Overfull nutrient is capped at a full bar and 100%.
					if(WorldTreeData.getInstance().nutrientCurrent > WorldTreeData.getInstance().nutrientTotal){
						HighGraphics.drawImage(g, role_exp_bars, x+75, y+8, 0, 0, 119, 8);
						HighGraphics.drawString(g, "100%", x+132, y+(height-SimpleUtil.SSMALL_FONT_HEIGHT), 1, 0xEEBC5B);
					}else{
						// Fill width and percent both use integer division. For example, 30 of 120
						// gives 30*119/120 = 29px and 30*100/120 = 25%.
						HighGraphics.drawImage(g, role_exp_bars, x+75, y+8, 0, 0, (WorldTreeData.getInstance().nutrientCurrent*119)/WorldTreeData.getInstance().nutrientTotal,
								8);
						HighGraphics.drawString(g, new StringBuilder().append((WorldTreeData.getInstance().nutrientCurrent*100)/WorldTreeData.getInstance().nutrientTotal).append("%").toString(),
								x+132, y+(height-SimpleUtil.SSMALL_FONT_HEIGHT), 1, 0xEEBC5B);
					}
				}
				break;
			case 2:
				// Today's amount is drawn in two parts that meet at x+132: the current value in
				// gold and "/total" in blue.
				if(WorldTreeData.getInstance().period ==0){
					HighGraphics.drawString(g, String.valueOf(WorldTreeData.getInstance().nutrientTodayCurrent), x+132, y+(height-SimpleUtil.SSMALL_FONT_HEIGHT), 8, 0xEEBC5B);
					HighGraphics.drawString(g, "/"+WorldTreeData.getInstance().nutrientTodayTotal, x+132, y+(height-SimpleUtil.SSMALL_FONT_HEIGHT), 4, 0x42ECFF);
				}
				break;
			}
			// Restores SMALL_FONT, which draw() expects for the text lists.
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	};
		
	public void updateText(){
		// Period 1 checks love value first and then nutrient; a shortfall shows the needed amount
		// in red. Any other period shows the days remaining, plus the missing nutrient if the
		// limit is not met. For example, limitNeed 500 with 320 current gives 180. daysRemaining
		// is cast to int, so any fraction is dropped.
		if(WorldTreeData.getInstance().period ==1){
			if(WorldTreeData.getInstance().needLoveValue<=WorldTreeData.getInstance().loveValue){
				if(WorldTreeData.getInstance().limitNeed <= WorldTreeData.getInstance().nutrientCurrent){
					textList2.setTextColor(0x42ECFF);
					textList2.updateStr(Strings.getString(R.string.sociaty_treetip2));
				}else{
					textList2.setTextColor(0xFF0000);
					textList2.updateStr(Strings.format(R.string.sociaty_treetip9, "  <IMG=91|"+WorldTreeData.getInstance().limitNeed+">"));
				}
			}else{
				textList2.setTextColor(0xFF0000);
				textList2.updateStr(Strings.format(R.string.sociaty_treetip3, "  <IMG=91|"+WorldTreeData.getInstance().needLoveValue+">"));
			}
		}else{
			if(WorldTreeData.getInstance().limitNeed <= WorldTreeData.getInstance().nutrientCurrent){
				textList2.updateStr(Strings.format(R.string.sociaty_treetip8, "  <IMG=91|"+(int) WorldTreeData.getInstance().daysRemaining+">"));
			}else{
				textList2.updateStr(Strings.format(R.string.sociaty_treetip4, 
						"  <IMG=91|"+(int) WorldTreeData.getInstance().daysRemaining+">", "  <IMG=91|"+(WorldTreeData.getInstance().limitNeed-WorldTreeData.getInstance().nutrientCurrent)+">"));
			}
		}
	}
}

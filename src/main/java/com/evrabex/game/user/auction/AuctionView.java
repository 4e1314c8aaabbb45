/*
 * Auction screen: draws a background, title, framed panel, a back button and a strip of three
 * tabs, and swaps the panel's content control when a tab is picked. Tab presses come back through
 * eventCallback to setControl, which destroys the old control and installs a BuyControl,
 * AuctionItemControl or MyBidRecord as tab content. Every pointer event goes to the button layout,
 * then the tab layout. init selects tab 0 and adds the button hit areas, and destroy frees the
 * images and the active control.
 */
package com.evrabex.game.user.auction;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.game.user.auction.control.AuctionControl;
import com.evrabex.game.user.auction.control.AuctionItemControl;
import com.evrabex.game.user.auction.control.BuyControl;
import com.evrabex.game.user.auction.control.MyBidRecord;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 *
 * 拍卖行
 *
 *
 */
public class AuctionView extends Activity implements IEventCallback,IAbsoluteLayoutItem {
	private TabChange tabLayout;
	private AuctionControl currentControl;

	/**
	 * Draws each tab as a frame from imgBtnMenu, then its label, using source rectangles that
	 * depend on the region and on selection.
	 */
	private IAbsoluteLayoutItem tabItem=new IAbsoluteLayoutItem(){
		public void drawLayoutItem(Graphics g,int index,int x,int y,int w,int h,boolean isSelect){
			// The Vietnamese frame is 90 by 48, the others 92 by 50; selection switches the fifth
			// argument between 0 and the frame height.
			if(Region.isVN()){
			    HighGraphics.drawImage(g, imgBtnMenu, x+w/2, y, 0, isSelect?0:48,90, 48, 1);	
			}else{
				HighGraphics.drawImage(g, imgBtnMenu, x+w/2, y, 0, isSelect?0:50,92, 50, 1);
		    }
			
			if(Region.isEn()){
				switch(index){
				case 0:
					HighGraphics.drawImage(g, imgBtnMenu, x+w/2, y+h/2, 106, isSelect?11:38,40, 26, 3);
					break;
				case 1:
					HighGraphics.drawImage(g, imgBtnMenu, x+w/2, y+h/2, 164, isSelect?11:38,40, 26, 3);
					break;
				case 2:
					HighGraphics.drawImage(g, imgBtnMenu, x+w/2, y+h/2, 212, isSelect?11:38,60, 26, 3);
					break;
				}
			}else if(Region.isVN()){
				switch(index){
				case 0:
					HighGraphics.drawImage(g, imgBtnMenu, x+w/2, h/2+y+7, 97, isSelect?16:37,74, 22, 3);
					break;
				case 1:
					HighGraphics.drawImage(g, imgBtnMenu, x+w/2, h/2+y+7, 170, isSelect?16:37,60, 22, 3);
					break;
				case 2:
					HighGraphics.drawImage(g, imgBtnMenu, x+w/2, h/2+y+7, 231, isSelect?16:37,57, 22, 3);
					break;
				}
			}else{
				// Outside both regions the label offset is index*66+94, so tabs 0, 1 and 2 take
				// 94, 160 and 226, each 66 wide, and a selected label sits 4 pixels lower (y+22
				// against y+18).
				HighGraphics.drawImage(g, imgBtnMenu, x+w/2, y+(isSelect?22:18), index*66+94, isSelect?13:36,66, 23, 1);
			}
		}
	};

	protected Image imgBtnBack;
	protected Image imgAuctionTitle;
	protected Image imgBgTop;
	protected Image imgBtnMenu;
	private ActivityBg acBg;
	private Boxes boxes;
	private ButtonLayout btnLayout;

	public AuctionView() {
		//加载部分素材
		imgBtnBack = ImagesUtil.createImage(R.drawable.as_back_btn);
		imgAuctionTitle = ImagesUtil.createImage(R.drawable.auction_title);
		imgBgTop = ImagesUtil.createImage(R.drawable.bg_top);
		imgBtnMenu = ImagesUtil.createImage(R.drawable.auction_btn_menu);
		acBg = new ActivityBg();
		boxes = new Boxes();
		boxes.loadBoxImg22();

		// Tabs start at x 427, 95 apart; their order 0, 1, 2 matches the cases in setControl.
		tabLayout = new TabChange(null, tabItem);
		tabLayout.setDrawRect(0, 0, 800, 480);
		tabLayout.setIEventCallback(this);
		tabLayout.addItem(427, 36, 92, 50);//购买
		tabLayout.addItem(522, 36, 92, 50);//出售
		tabLayout.addItem(617, 36, 92, 50);//竞价

		btnLayout=new ButtonLayout(null,this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);

	}

	/**
	 * The old control is destroyed before the new one is built; an index outside 0 to 2 leaves
	 * currentControl null and sets null as tab content.
	 */
	private void setControl(int index){
		if(currentControl != null ){
			currentControl.destroy();
			currentControl = null;
		}
		switch(index){
		case 0:
			currentControl = new BuyControl(this);
			break;
		case 1:
			currentControl = new AuctionItemControl(this);
			break;
		case 2:
			currentControl = new MyBidRecord(this);
			break;
		}
		tabLayout.setTabContent(currentControl);
	}

	@Override
	public void back() {
		destroy();
	}

	/**
	 * Recycles every image and the box and background resources; reached from destroy, which both
	 * back and the back button call.
	 */
	public void clean() {
		imgBtnBack.recycle();
		imgBtnBack = null;
		imgAuctionTitle.recycle();
		imgAuctionTitle = null;
		imgBgTop.recycle();
		imgBgTop = null;
		imgBtnMenu.recycle();
		imgBtnMenu = null;
		boxes.destroyBoxImg22();
		acBg.destroy();
		currentControl.destroy();
		currentControl = null;
	}

	@Override
	public void destroy() {
		clean();
		super.destroy();
	}

	@Override
	public void doing() {
		tabLayout.doing();
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean isSelect) {
		// Only item 0 is painted: the back image's left half when unselected, right half when
		// selected, right-aligned at x+w.
		if (index == 0) {
			HighGraphics.drawImage(g, imgBtnBack, x + w, y, isSelect ? imgBtnBack.getWidth() / 2 : 0, 0, imgBtnBack.getWidth() / 2,
					imgBtnBack.getHeight(), Graphics.RIGHT);
		}
	}

	/**
	 * Only event 0 with a value of 0 or more is handled; from btnLayout value 0 closes the screen,
	 * and from tabLayout the value is the tab index.
	 */
	public void eventCallback(EventResult eventResult, Object object) {
		if (eventResult.event == 0) {
			if (eventResult.value <= -1) {
				return;
			}
			if (object == btnLayout) {
				switch (eventResult.value) {
				case 0:// 返回
					destroy();
					break;
				default:
					break;
				}
			} else if (object == tabLayout) {
				setControl(eventResult.value);
			}
		}
	}

	@Override
	public void init() {
		setControl(0);
		// Item 0 is a 100 by 100 area in the top right (x 700 on an 800-wide rect), painted as the
		// back button; item 1 is not painted here and its event does nothing.
		btnLayout.addItem(btnLayout.getDrawRect().w-100, 0, 100, 100);
		btnLayout.addItem(0, 417, 102, 53);
	}

	@Override
	public void paint(Graphics g) {
		// The tabs, holding the active control, are drawn last so they sit above the panel.
		acBg.draw(g);
		HighGraphics.drawImage(g, imgAuctionTitle, 9, 7);
		boxes.draw(g, (byte) 47, 10, 73, 775, 390);
		btnLayout.draw(g);
		tabLayout.draw(g);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		tabLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		tabLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		tabLayout.pointerReleased(x, y);
	}

	@Override
	public void resume() {
		super.resume();
		// Only a control that exists is resumed.
		if(currentControl!=null){
			currentControl.resume();
		}
	}

}

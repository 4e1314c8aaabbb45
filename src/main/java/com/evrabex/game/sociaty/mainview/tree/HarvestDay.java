/*
 * A world-tree harvest panel with two buttons: a harvest button, and a slot that shows the reward
 * item. Tapping harvest checks contribution, love value and nutrient in WorldTreeData. If all
 * pass, it sends a harvest request and shows a waiting indicator; otherwise it queues a message
 * for the first check that failed. doing() polls the handler's worldTreeHarvestEnable flag each
 * frame. When the flag turns true it ends the wait and, for option 0, reports event (0,0) to this
 * control's callback. Tapping the item slot opens an ItemInfoBox inside a TipActivity.
 */
package com.evrabex.game.sociaty.mainview.tree;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.sociaty.WorldTreeData;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 收获日. */
public class HarvestDay extends Control implements IEventCallback {
	
	private Activity			activity;
	private SociatyHandler		sociatyHandler;
	
	private Image				item_q_type,
								s_bg32, s_bg35, s_btn1;
	
	private ButtonLayout	btnLayout;
	private ItemInfoBox		itemInfoBox;
	
	public HarvestDay(Activity activity){
		this.activity = activity;
		item_q_type = ImagesUtil.createImage(R.drawable.item_q_type);
		s_bg32 = ImagesUtil.createImage(R.drawable.s_bg32);
		s_bg35 = ImagesUtil.createImage(R.drawable.s_bg35);
		s_btn1 = ImagesUtil.createImage(R.drawable.s_btn1);

		// btnItem is a field initializer, so it is already assigned when this constructor body
		// runs, even though it is declared further down.
		btnLayout = new ButtonLayout(null, btnItem);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		
		sociatyHandler = ConnPool.getSociatyHandler();
		init();
	}
	
	private void init(){
		// Insertion order fixes the item indices: 0 is the harvest button and 1 is the reward
		// slot. These indices are the cases handled in drawLayoutItem and eventCallback.
		btnLayout.addItem(627, 290, s_btn1.getWidth(), s_btn1.getHeight());
		btnLayout.addItem(658, 126, s_bg32.getWidth(), s_bg32.getHeight());
	}
	
	@Override
	public void destroy() {
		item_q_type.recycle();
		item_q_type = null;
		s_bg32.recycle();
		s_bg32 = null;
		s_bg35.recycle();
		s_bg35 = null;
		s_btn1.recycle();
		s_btn1 = null;
		btnLayout.removeALl();
	}
	
	@Override
	public void doing() {
		// The flag is cleared before each request, so it turning true here marks a new harvest
		// reply; clearing it again makes the reply be handled once.
		if(sociatyHandler.worldTreeHarvestEnable){
			WaitingShow.cancel();
			sociatyHandler.worldTreeHarvestEnable = false;
			// Only option 0 is passed on to the listener; any other option just closes the waiting
			// indicator.
			if(sociatyHandler.worldTreeHarvestOption==0){
				if(eventCallback!=null){
					eventCallback.eventCallback(new EventResult(0, 0), this);
				}
			}
		}
	}
	
	@Override
	public void draw(Graphics g) {
		btnLayout.draw(g);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}
	
	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}
	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}
	
	@Override
	public void eventCallback(EventResult eventResult, Object obj) {
		if(obj==btnLayout){
			// Event 0 from the layout carries the tapped item index in value.
			if(eventResult.event==0){
				switch(eventResult.value){
				case 0:
					// The checks run in a fixed order: base contribution, then love value, then
					// nutrient. Only the first failing check produces a message. The nutrient
					// message quotes limitNeed.
					if(WorldTreeData.getInstance().limitContriOk()){
						if(WorldTreeData.getInstance().loveValueOk()){
							if(WorldTreeData.getInstance().nutrientOk()){
								// The flag is reset before sending so that doing() waits for this
								// request's reply rather than reacting to an older one.
								sociatyHandler.worldTreeHarvestEnable = false;
								sociatyHandler.reqWorldTreeHarvest();
								WaitingShow.show();
							}else{
								MessageManager.getInstance().addMessageItem(new MessageItem(
										Strings.format(R.string.sociaty_treetip9, WorldTreeData.getInstance().limitNeed)));
							}
						}else{
							MessageManager.getInstance().addMessageItem(new MessageItem(
									Strings.format(R.string.sociaty_treetip3, WorldTreeData.getInstance().needLoveValue)));	
						}
					}else{
						MessageManager.getInstance().addMessageItem(new MessageItem(
								Strings.format(R.string.sociaty_treetip10, SelfPermission.getInstance().baseContriTree)));
					}
					break;
				case 1:
					// With no reward item there is nothing to show, so the tap is ignored.
					if(WorldTreeData.getInstance().itemValue!=null){
						itemInfoBox = new ItemInfoBox(WorldTreeData.getInstance().itemValue);
						itemInfoBox.init((byte) 0);
						activity.show(new TipActivity(itemInfoBox, this));
					}
					break;
				}
			}
		}else if(obj==itemInfoBox){
			// A callback whose source is the open info box releases it, so the next tap builds a
			// fresh one.
			itemInfoBox.destroy();
			itemInfoBox = null;
		}
	}
	
	private IAbsoluteLayoutItem	btnItem	= new IAbsoluteLayoutItem() {
		
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int width,
				int height, boolean isSelected) {
			switch(index){
			case 0:
				// These are the same three conditions the tap handler checks. If any fails, both
				// layers are drawn with the gray paint so the button looks disabled.
				if(WorldTreeData.getInstance().loveValueOk()&&WorldTreeData.getInstance().nutrientOk()
						&&WorldTreeData.getInstance().limitContriOk()){
					HighGraphics.drawImage(g, s_btn1, x+width/2, y+height/2, 3);
					HighGraphics.drawImage(g, s_bg35, x+width/2, y+height/2, 3);
				}else{
					HighGraphics.drawImage(g, s_btn1, x+width/2, y+height/2, 3, UIUtil.getGrayPaint());
					HighGraphics.drawImage(g, s_bg35, x+width/2, y+height/2, 3, UIUtil.getGrayPaint());
				}
				break;
			case 1:
				HighGraphics.drawImage(g, s_bg32, x+width/2, y+height/2, 3);
				if(WorldTreeData.getInstance().itemValue != null){
					// item_q_type holds five equal-height quality frames stacked vertically, and
					// quality q picks the strip starting at (q-1)*height/5. For example, with a
					// 250px image and quality 3, the source rows are 100–149. Anchor 3 is
					// HCENTER|VCENTER.
					HighGraphics.drawImage(g, item_q_type, x+width/2, y + height/2, 0, (WorldTreeData.getInstance().itemValue.getItemBase().getQuality()-1)*item_q_type.getHeight()/5, item_q_type.getWidth(),
							item_q_type.getHeight()/5, 3);
					WorldTreeData.getInstance().itemValue.getItemBase().getDi().draw(g, x+width/2, y+height/2, 3);
					HighGraphics.drawString(g, "\u00d7"+WorldTreeData.getInstance().itemValue.getCount(), x+83, y+60, 8, 0xEEBC5B);
				}
				break;
			}
		}
	};
	
	/**
	 * doing() reports finished harvests to this listener.
	 */
	public void setIEventCallback(IEventCallback eventCallback){
		this.eventCallback = eventCallback;
	}
}

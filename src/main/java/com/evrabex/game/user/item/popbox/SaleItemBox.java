/*
 * Collects bag items into a popup sale list, shows each with its unit price and a running total,
 * and sends the whole list as one sale request once the player confirms. Items come in through
 * addItem, which skips any whose key is already listed, and every add or delete recomputes the
 * total. Pointer input goes to the button layout and the list, which report back through
 * eventCallback. Button 0 opens a confirm box, button 1 closes the popup, and tapping a row opens
 * an info box whose result can delete that row. clean releases the images and passes every listed
 * key to bagFun.remove.
 */
package com.evrabex.game.user.item.popbox;

import com.mokredit.payment.StringUtils;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.show.BagFunction;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SaleItemBox  extends PopBox
					   implements IListDrawLine,
					              IEventCallback,
					              IAbsoluteLayoutItem {

	/**
	 * Info box for the row last tapped; it exists only while open and is destroyed when it reports
	 * back.
	 */
	private ItemInfoBox itemBox;
	
	/**
	 * Confirm box for the sale; eventCallback matches the sender against it, so it must stay set
	 * until its result arrives.
	 */
	private MessageBox mb;
	
	private Image imgSaleListBg;
	private Image imgItemBg;
	private Image imgBtnBg4ty;
	private Image imgItemSureSale;
	private Image imgBoxTitleBg;
	private Image imgSaleTitle;
	private Image imgSaleTotal;
	private Image imgBtnClose;
	private Image imgNumBg;
	private Image imgSkillLevelBg;

	private Boxes boxes;
	
	private ButtonLayout btnLayout;
	private RectList rectList;
	
	private BagFunction bagFun;
	/**
	 * Pending sale entries in list order; row indexes from rectList index straight into this list.
	 */
	private ArrayList<ItemValue> itemsArray;
	
	private MultiText mt;
	
	/*选中的道具*/
	private int selectIndex;
	/*总价格*/
	private int totalPrice;
	
	
	public SaleItemBox(BagFunction bagFun) {
		this.bagFun = bagFun;
		itemsArray = new ArrayList<ItemValue>();
		imgSaleListBg	 = ImagesUtil.createImage(R.drawable.skill_list_bg);
		imgItemBg		 = ImagesUtil.createImage(R.drawable.item_selected_bg);
		imgBtnBg4ty		 = ImagesUtil.createImage(R.drawable.btn_4t_y);
		imgItemSureSale	 = ImagesUtil.createImage(R.drawable.item_sure_sale);
		imgBoxTitleBg 	 = ImagesUtil.createImage(R.drawable.box_title_bg);
		imgSaleTitle  	 = ImagesUtil.createImage(R.drawable.sale_box_title);
		imgSaleTotal  	 = ImagesUtil.createImage(R.drawable.sale_box_total);
		imgBtnClose 	 = ImagesUtil.createImage(R.drawable.box_close_2);
		imgNumBg 		 = ImagesUtil.createImage(R.drawable.num_bg);
		imgSkillLevelBg  = ImagesUtil.createImage(R.drawable.skill_level_bg);
		boxes = new Boxes();
		boxes.loadBoxQ4();
		boxes.loadBoxPop2();
		// The 322x318 panel is centred on the point 240,240, so rectX = 240 - 161 = 79 and rectY =
		// 240 - 159 = 81.
		rectW = 322;
		rectH = 318;
		rectX =	240 - rectW/2;
		rectY =	240 - rectH/2;
		
		// Items are added in order, so index 0 is the sale button at the bottom centre and index 1
		// is the close area at the top right; eventCallback and drawLayoutItem depend on this
		// order.
		btnLayout = new ButtonLayout(null,this);
		btnLayout.setIEventCallback(this);
		btnLayout.addItem(rectX+rectW/2-60, rectY+rectH-45, 120, 41);
		btnLayout.addItem(rectX+rectW - 100, rectY+2, 100, 100);
		// Rows are 70 pixels high inside a 235x164 area, below the title strip.
		rectList = new RectList(rectX+32, rectY+45, 235, 164, 0, 70);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		mt = MultiText.parse(Strings.getString(R.string.bag_choose_sale_items), 
				SimpleUtil.SMALL_FONT, rectW-30);
		
		
		
	}
	
	
	/**
	 * Same as the other constructor, except the panel centre moves by offsetX and offsetY; every
	 * child control is placed relative to the moved rectX and rectY.
	 */
	public SaleItemBox(BagFunction bagFun,int offsetX,int offsetY) {
		this.bagFun = bagFun;
		itemsArray = new ArrayList<ItemValue>();
		imgSaleListBg	 = ImagesUtil.createImage(R.drawable.skill_list_bg);
		imgItemBg		 = ImagesUtil.createImage(R.drawable.item_selected_bg);
		imgBtnBg4ty		 = ImagesUtil.createImage(R.drawable.btn_4t_y);
		imgItemSureSale	 = ImagesUtil.createImage(R.drawable.item_sure_sale);
		imgBoxTitleBg 	 = ImagesUtil.createImage(R.drawable.box_title_bg);
		imgSaleTitle  	 = ImagesUtil.createImage(R.drawable.sale_box_title);
		imgSaleTotal  	 = ImagesUtil.createImage(R.drawable.sale_box_total);
		imgBtnClose 	 = ImagesUtil.createImage(R.drawable.box_close_2);
		imgNumBg 		 = ImagesUtil.createImage(R.drawable.num_bg);
		imgSkillLevelBg  = ImagesUtil.createImage(R.drawable.skill_level_bg);
		boxes = new Boxes();
		boxes.loadBoxQ4();
		boxes.loadBoxPop2();
		rectW = 322;
		rectH = 318;
		rectX =	240 - rectW/2 + offsetX;
		rectY =	240 - rectH/2 + offsetY;
		
		btnLayout = new ButtonLayout(null,this);
		btnLayout.setIEventCallback(this);
		btnLayout.addItem(rectX+rectW/2-60, rectY+rectH-45, 120, 41);
		btnLayout.addItem(rectX+rectW - 100, rectY+2, 100, 100);
		rectList = new RectList(rectX+32, rectY+45, 235, 164, 0, 70);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		mt = MultiText.parse(Strings.getString(R.string.bag_choose_sale_items), 
				SimpleUtil.SMALL_FONT, rectW-30);
	}
	
	
	/**
	 * Sums unit money times count over all entries, e.g. money 10 with count 3 plus money 5 with
	 * count 1 gives 35.
	 */
	private void calcPrice(){
		int t = 0;
		for(ItemValue itemSale : itemsArray){
			int count = itemSale.getCount();
			t +=  itemSale.getItemBase().getMoney()*count;
		}
		totalPrice = t;
	}
	
	private boolean checkExist(ItemValue sale){
		for(ItemValue itemSale : itemsArray){
			// Entries match on key alone, so the same key cannot be listed twice.
			if(sale.getKey()==itemSale.getKey())
				return true;
		}
		return false;
	}
	
	/**
	 * Each row of sales holds the count in slot 0 and the key in slot 1, and both go out together
	 * in one request. The count is cast to short.
	 */
	private void saleItems(){
		short[][] sales = new short[itemsArray.size()][2];
		for(int i=0;i<itemsArray.size();i++){
			// Each key is handed to bagFun.remove before the request is sent.
			bagFun.remove(itemsArray.get(i).getKey());
			sales[i][0] = (short)itemsArray.get(i).getCount();
			sales[i][1] = itemsArray.get(i).getKey();
		}
		ConnPool.getItemHandler().reqSaleItem(sales);
		// Shows the waiting indicator while the request is pending; itemsArray is left unchanged
		// here.
		WaitingShow.show();
	}
	


	
	/**
	 * Null is ignored. A duplicate key only shows a message and changes neither the list nor the
	 * total.
	 */
	public void addItem(ItemValue value){
		if(value==null)	return ;
		if(!checkExist(value)){
			itemsArray.add(value);
			// The list must learn the new size before it draws or handles taps, or row indexes can
			// go past the end.
			rectList.resumeCount(itemsArray.size());
			calcPrice();
			bagFun.selKey(value.getKey());
		}else{
			MessageManager.getInstance().addMessageItem( 
					new MessageItem(Strings.getString(R.string.bag_has_placed)) );
		}
	}
	
	/**
	 * index must be a valid position in itemsArray. The key is passed to bagFun.remove before the
	 * entry is dropped, then the list size and the total are refreshed.
	 */
	public void delItem(int index){
		bagFun.remove(itemsArray.get(index).getKey());
		itemsArray.remove(index);
		rectList.resumeCount(itemsArray.size());
		calcPrice();
	}
	
	/**
	 * Passes every listed key to bagFun.remove and empties the list; the row count and the total
	 * are not refreshed here.
	 */
	public void removeAll(){
		if(itemsArray.size()<=0)  return ;
		for(int i=0;i<itemsArray.size();i++){
			bagFun.remove(itemsArray.get(i).getKey());
		}
		itemsArray.clear();
	}
	
	public void doing(){
		super.doing();
		rectList.doing();
	}
	
	@Override
	public void draw(Graphics g) {
		drawBackground(g);
		HighGraphics.clipGame(g);
		btnLayout.draw(g);
		// With no entries, the hint text is drawn in place of the list.
		if(itemsArray.size()>0)
			rectList.draw(g);
		else{
			HighGraphics.clipGame(g);
			mt.draw(g, rectX+15, rectY+44, 20, 0x00DCF9);
		}
	}
	
	@Override
	protected void drawBackground(Graphics g) {
		super.drawBackground(g);
		// Outer frame, then the inner panel, then the title, then the total label and its number
		// field. Later calls paint over earlier ones.
		boxes.draw(g, (byte) 54, rectX, rectY, rectW, rectH);
		boxes.draw(g, (byte) 56, rectX + 12, rectY + 34, 296, 234);
		HighGraphics.drawImage(g, imgBoxTitleBg, 
				rectX + rectW / 2, rectY + 18, 3);
		HighGraphics.drawImage(g, imgSaleTitle,
				rectX + rectW / 2, rectY + 18, 3);
		HighGraphics.drawImage(g, imgSaleTotal, rectX+66, rectY+224);
		// Fills a 120x27 field with a 16-pixel slice of imgNumBg taken from source x 0, repeated
		// with the slice from source x 16.
		ImagesUtil.drawFillImage(g, imgNumBg, rectX+124, rectY+224, 
				120, 27, 0, 0, 16, 27, 16, 0, 16, 27);
		
		ImagesUtil.drawWealth(g, 
				rectX+208,
				rectY+238, 
				rectX+128, 
				rectY+238,
				1,
				totalPrice);
	}
	
	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y,
			int width, int height, boolean on) {
		// Close control: the 35x32 source region starts at x 45 when pressed and x 10 otherwise.
		// The sale button uses the top half of each image normally and the bottom half while
		// pressed.
		if(index==1){
			HighGraphics.drawImage(g, imgBtnClose,
					x + width, y, on?45:10, 11, 35, 32, 24);
		}else{
			HighGraphics.drawImage(g, imgBtnBg4ty,
					x+width/2, y+height/2, 0,
					on?imgBtnBg4ty.getHeight()/2:0, imgBtnBg4ty.getWidth(), imgBtnBg4ty.getHeight()/2, 3);
			HighGraphics.drawImage(g, imgItemSureSale,
					x+width/2, y+height/2, 0,
					on?imgItemSureSale.getHeight()/2:0, imgItemSureSale.getWidth(), imgItemSureSale.getHeight()/2, 3);
		}
	}
	/**
	 * 画出待出售道具列表中的一行
	 */
	@Override
	public void drawLine(Graphics g, int index, int x, int y, boolean selected) {
		// The row background is a 220x74 fill built from two 50-pixel slices taken at source x 0
		// and x 52. A selected row uses the lower band, at source y 74.
		ImagesUtil.drawFillImage(g, imgSaleListBg, x, y-2, 220, 74,
				0, selected?74:0,50,74,
				52, selected?74:0,50,74);
		HighGraphics.drawImage(g, imgSkillLevelBg, x+143, y+9, 0, selected?21:0,
				119, 21, 1);
		ItemValue value = itemsArray.get(index);
		HighGraphics.drawImage(g, imgItemBg, x+40, y+35,
				0,0,82,82,3);
		value.draw(g, x+40, y+35, true);
		// The count is drawn only for stacks of more than one.
		if (value.getCount() > 1) {
			HighGraphics.drawString(g, String.valueOf(value.getCount()), 
					x + 63, y + 45, 1,
					0xffffff);
		}
		g.setFont(SimpleUtil.SSMALL_FONT);
		if(Region.isVN()){
			String itemName = value.getItemBase().getName();
			StringBuilder stBullet = new StringBuilder(itemName);
			// In the VN region, names longer than 16 characters are cut to 15 plus "..", so a
			// 20-character name becomes 17 characters.
			if (StringUtils.isNotEmpty(itemName)
					&& itemName.length() > 16) {
				stBullet.replace(15, stBullet.length(), "..");
			}
			HighGraphics.drawString(g, 
					stBullet.toString(), 
					x+138,y+12,1, 
					selected?0:0xffffff);
		}else{
			HighGraphics.drawString(g, 
				value.getItemBase().getName(), 
				x+138,y+12,1, 
				selected?0:0xffffff);
		}
		HighGraphics.drawString(g, 
				Strings.getString(R.string.bag_sale_price),
				x+72,y+42,0x437A);
		// The clip is reset before drawing the price, and the price x positions differ by region.
		HighGraphics.clipGame(g);
		if(Region.isVN()){
			ImagesUtil.drawWealth(g, 
					x+177, y+50, 
					x+132, y+50, 
					1, 
					value.getItemBase().getMoney());		
		}else{
			ImagesUtil.drawWealth(g, 
					x+167, y+50, 
					x+112, y+50, 
					1, 
					value.getItemBase().getMoney());		
		}
		// Restores the small font that other drawing code expects after this row set the smaller
		// one.
		g.setFont(SimpleUtil.SMALL_FONT);
	}
	

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		rectList.pointerPressed(x, y);
		// The return value comes only from the superclass; the layout's and the list's results are
		// ignored.
		return super.pointerPressed(x, y);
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
	public void eventCallback(EventResult eventResult, Object sender) {
		// Only event 0 is handled. The sender decides which control produced the value.
		if (eventResult.event == 0) {
			if (sender == mb) {
				// -1 is the first button code given to mb.init; only that value triggers the sale,
				// notifies the parent with value 54 and destroys the box.
				if (eventResult.value == -1) {
					saleItems();
					
				if(eventCallback!=null)
					eventCallback.eventCallback(new EventResult(0,54), this);
					mb.destroy();
					mb = null;
				}
			} else if (sender == rectList) {
				// Negative values mean no row was hit. Otherwise the index is stored so the info
				// box result can delete the same row.
				if (eventResult.value > -1) {
					selectIndex = eventResult.value;
					itemBox = new ItemInfoBox(itemsArray.get(selectIndex));
					itemBox.init((byte) 56);
					activity.show(new TipActivity(itemBox, this));
				}
			}else if(sender==itemBox){
				// 56 is the code given to itemBox.init; any other result only closes the box.
				if (eventResult.value == 56) {
					delItem(selectIndex);
				}
				itemBox.destroy();
				itemBox = null;
			}else if (sender == btnLayout) {
				if(eventResult.value==0){
					// An empty list shows a message instead of opening the confirm box.
					if(itemsArray.size()<=0){
						MessageManager.getInstance().addMessageItem( 
								new MessageItem(Strings.getString(R.string.bag_no_item_sale)) );
					}else{
						mb = new MessageBox();
						mb.init(Strings.getString(R.string.bag_query_sale),
								63231,
								(byte) -1, 
								(byte) -2);
						activity.show(new TipActivity(mb, this));
					}
				}else if(eventResult.value==1){
					closeBox();
				}
			}
		}
		
	}
	/**
	 * Calls removeAll first, so bag keys are released while itemsArray is still filled.
	 * imgBtnClose is the only image checked for null, so a second call would fail on the other
	 * images.
	 */
	public void clean(){
		removeAll();
		if(imgBtnClose!=null) {
			imgBtnClose.recycle();
			imgBtnClose = null;
		}
		imgSaleListBg.recycle();
		imgSaleListBg = null;
		imgItemBg.recycle();
		imgItemBg = null;
		imgItemSureSale.recycle();
		imgItemSureSale = null;
		imgBtnBg4ty.recycle();
		imgBtnBg4ty = null;
		imgBoxTitleBg.recycle();
		imgBoxTitleBg = null;
		imgSaleTitle.recycle();
		imgSaleTitle = null;
		imgSaleTotal.recycle();
		imgSaleTotal = null;
		imgNumBg.recycle();
		imgNumBg = null;
		imgSkillLevelBg.recycle();
		imgSkillLevelBg = null;
		// The list and the box backgrounds are released last, after which the popup must not be
		// drawn again.
		rectList.destroy();
		boxes.destroyListBg();
	}




}

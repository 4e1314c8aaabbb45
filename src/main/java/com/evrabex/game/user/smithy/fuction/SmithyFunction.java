package com.evrabex.game.user.smithy.fuction;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.game.user.item.function.ItemsEquip;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.smithy.euqip.EquipList;
import com.evrabex.game.user.smithy.popbox.HelpBox;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.uieditor.IDrawImageWidget;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.ImageWidget;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One page of the smithy (strength, append, change): the item slots on the left (itemBtns), the
 * page's buttons (btnLayout), and the list of the hero's equipment and stones on the right
 * (smithyEquipList, made by the page). A picked item flies from the list into its slot. After a
 * result (flag 1 success, 2 failure) the result is shown for a while, then nextReq is called.
 */
public abstract class SmithyFunction extends Control implements IEventCallback, IAbsoluteLayoutItem, IDrawUIEditor,
		IDrawImageWidget {

	/** Frames a success or failure result stays on the screen. */
	private static final int RESULT_TIME = 20;

	protected Smithy activity;
	protected ItemHandler itemHandler = ConnPool.getItemHandler();
	/** 放入槽中的物品 */
	protected ItemsArray smithyItems;
	protected EquipList smithyEquipList;
	/** 物品槽 */
	protected ButtonLayout itemBtns;
	/** 功能按钮 */
	protected ButtonLayout btnLayout;
	protected Boxes boxes;
	protected MessageBox mb;
	protected MessageBox helpBox;
	protected HelpBox helpBoxDraw;
	/** stone pickers of the page, when one is open */
	protected EquipList selectBox;
	protected EquipList stoneBox;
	protected ItemInfoBox itemBox;
	protected String[] msgTips;
	/** 成功率：总和，然后各部分 */
	protected byte[] sucRates;
	protected int selectedItemIndex = -1;
	protected int selectedBtnIndex = -1;
	/** 飞行中的物品 */
	protected ItemsEquip flyDoing;
	protected ItemValue flyItem;
	/** 0 无结果 1 成功 2 失败 */
	protected int flag;
	protected int time;

	protected Image imgItemBg;
	protected Image imgItemSelectedBg;
	protected Image imgSmithyLine2;
	protected Image imgSmithyLine3;
	protected Image imgSmithyTitleTexts;
	protected Image imgSmithyTexts;
	protected Image imgSmithyIcons;
	protected Image imgBtnSmithyBuy;
	protected Image imgBtnSmithyBg1;
	protected Image imgBtnSmithyBg2;
	protected Image imgBtnBg2t1;
	protected Image imgBtn2tRosy;
	protected Image imgBtns2ty;
	protected AnimiModules smithyBtnModules;

	public SmithyFunction(Smithy smithy) {
		this.activity = smithy;
		setActivity(smithy);
		sucRates = itemHandler.sucRates;
		boxes = new Boxes();
		imgItemBg = ImagesUtil.createImage(R.drawable.item_bg);
		imgItemSelectedBg = ImagesUtil.createImage(R.drawable.item_selected_bg);
		imgSmithyLine2 = ImagesUtil.createImage(R.drawable.smithy_line2);
		imgSmithyLine3 = ImagesUtil.createImage(R.drawable.smithy_line3);
		imgSmithyTitleTexts = ImagesUtil.createImage(R.drawable.smithy_title_texts);
		imgSmithyTexts = ImagesUtil.createImage(R.drawable.smithy_texts);
		imgSmithyIcons = ImagesUtil.createImage(R.drawable.smithy_icons);
		imgBtnSmithyBuy = ImagesUtil.createImage(R.drawable.btn_smithy_buy);
		imgBtnSmithyBg1 = ImagesUtil.createImage(R.drawable.btn_smithy_bg1);
		imgBtnSmithyBg2 = ImagesUtil.createImage(R.drawable.btn_bg_2t_2);
		imgBtnBg2t1 = ImagesUtil.createImage(R.drawable.btn_bg_2t_1);
		imgBtn2tRosy = ImagesUtil.createImage(R.drawable.btn_2t_rosy);
		imgBtns2ty = ImagesUtil.createImage(R.drawable.btn_s_2t_y);
		smithyBtnModules = new AnimiModules();
		// the buttons' words, plain then pressed, in 24 px rows under the buy button's word:
		// 0 strengthen, 4 append, 6 transfer, 8 help
		smithyBtnModules.img = imgSmithyTexts;
		short[][] modules = new short[10][];
		for (int i = 0; i < modules.length; i++) {
			modules[i] = new short[] { 0, (short) (24 + i * 24), 82, 24 };
		}
		smithyBtnModules.setModule(modules);

		itemBtns = new ButtonLayout(null, this);
		itemBtns.setDrawRect(0, 0, 800, 480);
		itemBtns.setIEventCallback(this);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		flyDoing = new ItemsEquip();
	}

	/** Puts a picked item into its slot. */
	protected abstract void addEquipItem(ItemValue iv);

	/** Empties a slot. */
	protected abstract void removeItem(int index);

	/** Draws the page's own figures (rates, gold, titles). */
	public abstract void drawContent(Graphics g);

	/** Draws the newhand guide of the page. */
	protected abstract void drawGuide(Graphics g);

	/** The slot an item goes to, -1 for none. */
	protected int getIndexByItemValue(ItemValue iv) {
		return -1;
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		callback(result, source);
	}

	/** Events of the page's parts and boxes; the pages add their own handling. */
	protected void callback(EventResult data, Object obj) {
		if (obj == helpBox && helpBox != null) {
			helpBox.destroy();
			helpBox = null;
			helpBoxDraw = null;
		}
	}

	/** Called when the page is shown: fills the equipment list and the preselected item. */
	public void init() {
		initEquipList();
	}

	/** Fills the equipment list. */
	protected void initEquipList() {
		if (smithyEquipList != null) {
			smithyEquipList.resume();
		}
	}

	/** Called after a result has been shown; isUpdate is true when the list only refreshed. */
	public void nextReq(boolean isUpdate) {
	}

	/** Marks in the list that the item went into slot index. */
	protected void equipListAdded(int index, ItemValue iv) {
		if (smithyEquipList != null) {
			smithyEquipList.addSelect(index, iv);
		}
	}

	/** Marks in the list that slot index was emptied. */
	protected void equipListDel(int index) {
		if (smithyEquipList != null) {
			smithyEquipList.delSelect(index);
		}
	}

	/** Whether the item already lies in a slot. */
	protected boolean isExisted(ItemValue iv) {
		for (int i = 0; i < smithyItems.getMaxCount(); i++) {
			ItemValue v = smithyItems.getByIndex(i);
			if (v != null && v.getKey() == iv.getKey() && v.isEquiped() == iv.isEquiped()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The bag's stack of the same kind as the given item (a stone or hammer offered by ItemSimple),
	 * or the given item with a count of 0 when the bag holds none.
	 */
	protected ItemValue getItemFromBag(ItemValue iv) {
		if (iv == null) {
			return null;
		}
		BagItems bag = BagItems.getInstance();
		for (int i = 0; i < bag.getSize(); i++) {
			ItemValue b = bag.getByIndex(i);
			if (b != null && b.getItemBase().getId() == iv.getItemBase().getId()) {
				return b;
			}
		}
		iv.setCount(0);
		return iv;
	}

	protected void cleanSucRates() {
		for (int i = 0; i < sucRates.length; i++) {
			sucRates[i] = 0;
		}
	}

	@Override
	public void doing() {
		flyDoing.doing();
		if (flag != 0) {
			time++;
			if (time > RESULT_TIME) {
				flag = 0;
				time = 0;
				nextReq(false);
			}
		}
		if (smithyEquipList != null) {
			smithyEquipList.doing();
		}
	}

	@Override
	public void draw(Graphics g) {
		drawContent(g);
		itemBtns.draw(g);
		btnLayout.draw(g);
		if (smithyEquipList != null) {
			smithyEquipList.draw(g);
		}
		drawGuide(g);
	}

	/** Draws the gold a run costs. */
	protected void drawGold(Graphics g, int x, int y, int gold) {
		ImagesUtil.drawWealth(g, x, y + 10, x + 30, y + 10, 1, gold);
	}

	/** Draws the result of the last run (success or failure) centred on (x, y). */
	protected void drawPlayer(Graphics g, int x, int y) {
		if (flag == 1) {
			HighGraphics.drawString(g, "OK", x, y - 10, Graphics.HCENTER, 0x84FF0C);
		} else if (flag == 2) {
			HighGraphics.drawString(g, "X", x, y - 10, Graphics.HCENTER, 0xFF3030);
		}
	}

	/** Draws the item flying into its slot. */
	protected void drawFlyItem(Graphics g) {
		if (flyItem != null && flyDoing.isFlying()) {
			flyItem.draw(g, flyDoing.getX(), flyDoing.getY(), false);
		} else {
			flyItem = null;
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
	}

	@Override
	public void drawUIEditor(Graphics g, short key, int x, int y, short w, short h) {
	}

	@Override
	public void drawImageWidget(Graphics g, ImageWidget iw, int x, int y) {
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		itemBtns.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
		if (smithyEquipList != null) {
			smithyEquipList.pointerPressed(x, y);
		}
		return Rectangle.isIn(x, y, rect);
	}

	@Override
	public void pointerDragged(int x, int y) {
		itemBtns.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
		if (smithyEquipList != null) {
			smithyEquipList.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		itemBtns.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
		if (smithyEquipList != null) {
			smithyEquipList.pointerReleased(x, y);
		}
	}

	/** Frees the page's images and parts. */
	public void clean() {
		imgItemBg.recycle();
		imgItemSelectedBg.recycle();
		imgSmithyLine2.recycle();
		imgSmithyLine3.recycle();
		imgSmithyTitleTexts.recycle();
		imgSmithyTexts.recycle();
		imgSmithyIcons.recycle();
		imgBtnSmithyBuy.recycle();
		imgBtnSmithyBg1.recycle();
		imgBtnSmithyBg2.recycle();
		imgBtnBg2t1.recycle();
		imgBtn2tRosy.recycle();
		imgBtns2ty.recycle();
		itemBtns.removeALl();
		btnLayout.removeALl();
		if (smithyEquipList != null) {
			smithyEquipList.destroy();
		}
	}

	@Override
	public void destroy() {
		clean();
	}
}

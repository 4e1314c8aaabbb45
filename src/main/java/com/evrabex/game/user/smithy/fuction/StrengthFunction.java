/*
 * Runs the strengthen page of the smithy: the player fills four item slots, gets a success rate
 * from the server and sends a strengthen request, then sees the result. Slot 0 holds the
 * equipment, slot 1 the stone, slot 2 the hammer, and slot 3 is only read by isUseShouHu and the
 * strengthen packet. Every change to a slot goes through addEquipItem or removeItem, and both call
 * reqSuccessRate, so the rate shown follows the slots. Server replies arrive as flags on
 * itemHandler, and doing() checks them each frame, clears each one and applies it. With
 * auto-strengthen on, nextReq sends the next request without a confirmation box.
 */
package com.evrabex.game.user.smithy.fuction;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.Point;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.user.smithy.ItemSimple;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.smithy.euqip.EquipList;
import com.evrabex.game.user.smithy.euqip.StrengthEquipList;
import com.evrabex.game.user.smithy.popbox.HelpBox;
import com.evrabex.game.user.smithy.popbox.SmithyBuyItem;
import com.evrabex.net.Packet;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiInfo2;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.uieditor.ImageWidget;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Uses the smithy state it inherits (smithyItems, itemBtns, btnLayout, itemHandler, mb, sucRates,
 * msgTips) and adds the strengthen slots, requests and drawing.
 */
public class StrengthFunction extends SmithyFunction {
	/**
	 * A purchase started from this page sets butStoneType to one of these codes. When the buy
	 * reply arrives, doing() maps the code to an ItemSimple list type and index so it can place
	 * the bought item.
	 */
	private static final byte BUY_TYPE_NULL = -1;
	private static final byte BUY_TYPE_STRENGTH = 1;
	private static final byte BUY_TYPE_LUCKY = 2;
	/**
	 * Set to BUY_TYPE_STRENGTH by button 4, then reset to BUY_TYPE_NULL once doing() has handled a
	 * successful buy reply.
	 */
	private byte butStoneType;// 自动购买的物品类型

	/**
	 * Scratch reference used while one callback event is handled; each branch that sets it clears
	 * it again.
	 */
	private ItemValue tempItem;
	/**
	 * Kept so that an event 1 coming from this purchase box can be recognised and can close
	 * stoneBox.
	 */
	private SmithyBuyItem buyItemBox;

	// <!-------------------------强化页参数数据----------------------------->
	/* 自动强化选项 */
	private boolean isStrengthNext;
	/* 当前强化成功率 */
	private int successTotalRate;
	/* 强化的金币消耗 */
	private int strengthGold;
	/* [0]为选择的石头类型index [1]为持有的石头等级信息index */
	private int[] selectStone;
	/* 当前强化步骤 */
	private int step;
	/**
	 * True while the success-rate animation plays. doing() sets it when a new rate differs from
	 * the current one and clears it on the animation's last frame.
	 */
	private boolean sucPerChange;

	// <!----------------------------图片----------------------------->
	private Image imgStrGiftBag;// 礼包图片背景
	private Image imgStrengthRate;// 装备强化成功率图标icon
	private Image imgStrengthRateBg;
	private Image imgStrSucIco;
	private Image imgSelectBg;
	private Image imgStrEver;// 全自动强化图片
	private Image imgStrPer;// 成功率进度条
	/**
	 * Played over the rate gauge in drawSucRate only while sucPerChange is true; doing() advances
	 * it one frame per call.
	 */
	protected AnimiPlayer playerStrPer;// 成功率进度条

	public StrengthFunction(Smithy _smithy) {
		super(_smithy);
		// Four slots, matching the four rectangles added to itemBtns below, so a button index is
		// also a smithyItems index.
		smithyItems = new ItemsArray((short) 4, true);

		imgStrGiftBag = ImagesUtil.createImage(R.drawable.smithy_str_gifts);
		imgStrengthRate = ImagesUtil.createImage(R.drawable.str_suc_rate);
		imgStrengthRateBg = ImagesUtil.createImage(R.drawable.smithy_str_suc_bg);
		imgStrSucIco = ImagesUtil.createImage(R.drawable.smithy_suc_rate);
		imgSelectBg = ImagesUtil.createImage(R.drawable.smithy_select_bg);
		imgStrEver = ImagesUtil.createImage(R.drawable.smithy_str_ever);
		imgStrPer = ImagesUtil.createImage("user/strength", "str_per");
		playerStrPer = new AnimiPlayer(new AnimiInfo2(
				"/user/strength/str_per"), imgStrPer);
		playerStrPer.setDuration(2);

		// The order of these rectangles fixes the slot numbers 0 to 3 used in every method below;
		// the fourth is added with false.
		itemBtns.addItem(160, 183, 100, 97);// 强化装备
		itemBtns.addItem(305, 142, 60, 60);// 强化的宝石
		itemBtns.addItem(305, 282, 60, 60);// 狮王的铁锤
		itemBtns.addItem(300, 243, 82, 82, false);
		smithyEquipList = new StrengthEquipList(_smithy);
		smithyEquipList.setEventCallback(this);

		// Draws each item slot: its background, the item icon, the count and bind marker, and a
		// caption chosen by slot index.
		itemBtns.setIAbsoluteLayoutItem(new IAbsoluteLayoutItem() {
			@Override
			public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h,
					boolean selected) {
				// tips[0] and tips[1] form the stone caption and tips[2] the hammer caption.
				final String[] tips = Strings
						.getStringArray(R.array.smithy_strength_tips);
				// The equipment slot uses the plain background. The other slots take an 82-pixel
				// frame from imgItemSelectedBg, with the selected frame starting 82 pixels to the
				// right.
				if (index == 0) {
					// 绘制默认按钮背景
					HighGraphics.drawImage(g, imgItemBg, w / 2 + x, h / 2 + y,
							Graphics.HCENTER | Graphics.VCENTER);
				} else {
					// 绘制选中背景
					HighGraphics.drawImage(g, imgItemSelectedBg, x + w / 2, y
							+ h / 2, (selected ? 1 : 0) * 82, 0, 82, 82,
							Graphics.HCENTER | Graphics.VCENTER);
				}
				/** 按钮中的物品图标 */
				ItemValue iv = (ItemValue) smithyItems.getByIndex(index);
				if (iv != null) {
					iv.draw(g, w / 2 + x, h / 2 + y, true);
					// 绘制拥有的物品数量
					if (iv.getCount() > -1 && index > 0) {
						HighGraphics.drawString(g, iv.getCount() + "", x + w
								- 15, y + h - 23, Graphics.HCENTER, 0xffffff);
					}
					// The English and Vietnamese regions take the same bound-badge crop; every
					// other region uses a tall narrow strip at x 280.
					if (iv.getItemBase().isBind()) {
						if (Region.isEn()) {
							HighGraphics.drawImage(g, imgItemSelectedBg, w / 2
									+ x - 29, h / 2 + y + 29, 4 * 62, 58, 54,
									19, Graphics.BOTTOM | Graphics.LEFT);
						} else if (Region.isVN()) {
							HighGraphics.drawImage(g, imgItemSelectedBg, w / 2
									+ x - 29, h / 2 + y + 29, 4 * 62, 58, 54,
									19, Graphics.BOTTOM | Graphics.LEFT);
						} else {
							HighGraphics.drawImage(g, imgItemSelectedBg, w / 2
									+ x - 29, h / 2 + y + 29, 280, 0, 20, 82,
									Graphics.BOTTOM | Graphics.LEFT);
						}
					}
				}
				// The equipment slot shows the item name centred under the button, with the
				// strength level drawn just after it.
				if (index == 0) {// 绘制装备的信息，名字、等级
					/** 装备名称信息下绘制文字 */
					if (iv != null) {
						g.setTextBold(true);
						if (Region.isVN()) {
							g.setFont(SimpleUtil.SSMALL_FONT);
						}
						HighGraphics.drawString(g, iv.getItemBase().getName(),
								x + w / 2, y + h, Graphics.HCENTER, 0xffffff);
						// 绘制强化等级
						byte str = iv.getItemBase().getStrengthLevel();
						// The "+level" text starts half the name's width plus 3 pixels right of
						// the slot centre. With x 160, w 100 and a 60-pixel name it starts at
						// 160+50+30+3 = 243. The measuring font matches the font set for the name.
						if (str > 0) {
							if (Region.isVN()) {
								HighGraphics
										.drawString(
												g,
												"+"
														+ str,
												w
														/ 2
														+ x
														+ SimpleUtil
																.getStringLength(
																		iv
																				.getItemBase()
																				.getName(),
																		SimpleUtil.SSMALL_FONT)
														/ 2 + 3, y + h,
												16600850);
							} else {
								HighGraphics
										.drawString(
												g,
												"+"
														+ str,
												w
														/ 2
														+ x
														+ SimpleUtil
																.getStringLength(
																		iv
																				.getItemBase()
																				.getName(),
																		SimpleUtil.SMALL_FONT)
														/ 2 + 3, y + h,
												16600850);
							}
						}
						g.setTextBold(false);
					}
				} else if (index == 1) {// 绘制强化石图片
					g.setFont(SimpleUtil.SSMALL_FONT);
					// An empty stone slot shows the wrapped prompt centred on the button. With two
					// lines, i 0 is drawn 16 pixels above the centre and i 1 on the centre,
					// because the offset is (lineCount - 2i) * 8.
					if (iv == null) {
						g.setTextBold(true);
						/** 按钮下绘制文字 */
						MultiText mt = MultiText.parse(Strings
								.getString(R.string.smithy_stone_strength),
								SimpleUtil.SSMALL_FONT, 48);
						int lineCount = mt.getLineCount();
						for (int i = 0; i < lineCount; i++) {
							HighGraphics.drawString(g, mt.getPartText(i), x + w
									/ 2, h / 2 + y
									- (lineCount - (i * 2)) * 8, // 文字播放的y点
									Graphics.HCENTER, 0x7EB8);
						}
						g.setTextBold(false);
					}
					if (Region.isEn()) {
						// The wrap width is half of tips[0]'s width plus 24. A 100-pixel tips[0]
						// gives 62; the joined tips wrap at 62, and the frame is then widened to
						// 72.
						int maxW = (SimpleUtil
								.getStringLength(tips[0],
										SimpleUtil.SSMALL_FONT) + 20 + 4) / 2;
						final String str = tips[0] + tips[1];
						MultiText mt = MultiText.parse(str,
								SimpleUtil.SSMALL_FONT, maxW);
						maxW += 10;
						// Three stacked fills of height 30, 10 and 25 make one 65-pixel frame
						// under the button, tall enough for the wrapped lines drawn 13 pixels
						// apart.
						ImagesUtil.drawFillImage(g, imgSmithyLine3, w / 2 + x
								- maxW / 2, y + h + 1, maxW, 30, 0, 0, 15, 30,
								15, 0, 15, 30);
						ImagesUtil.drawFillImage(g, imgSmithyLine3, w / 2 + x
								- maxW / 2, y + h + 1 + 30, maxW, 10, 0, 10,
								15, 10, 15, 10, 15, 10);
						ImagesUtil.drawFillImage(g, imgSmithyLine3, w / 2 + x
								- maxW / 2, y + h + 1 + 40, maxW, 25, 0, 10,
								15, 25, 15, 10, 15, 25);
						HighGraphics.clipGame(g);
						mt.draw(g, w / 2 + x - maxW / 2 + 5, y + h + 5, 13,
								0x92F5FE);
					} else {
						// Outside the English region both tip lines fit unwrapped, so a 35-pixel
						// frame 16 pixels wider than tips[0] holds them at y+3 and y+19.
						int width = SimpleUtil.getStringLength(tips[0],
								SimpleUtil.SSMALL_FONT) + 16;
						ImagesUtil.drawFillImage(g, imgSmithyLine3, w / 2 + x
								- width / 2, y + h + 1, width, 35, 0, 0, 15,
								35, 15, 0, 15, 35);
						HighGraphics.drawString(g, tips[0], x + w / 2, y + h
								+ 3, Graphics.HCENTER, 0x92F5FE);
						HighGraphics.drawString(g, tips[1], x + w / 2, y + h
								+ 19, Graphics.HCENTER, 0x73F3FE);
					}
					g.setFont(SimpleUtil.SMALL_FONT);
				} else if (index == 2) {// 绘制铁锤图片
					g.setFont(SimpleUtil.SSMALL_FONT);
					// Same empty-slot prompt as the stone slot, with the hammer text.
					if (iv == null) {
						g.setTextBold(true);
						MultiText mt = MultiText.parse(Strings
								.getString(R.string.smithy_stone_hammer),
								SimpleUtil.SSMALL_FONT, 48);
						int lineCount = mt.getLineCount();
						for (int i = 0; i < lineCount; i++) {
							HighGraphics.drawString(g, mt.getPartText(i), x + w
									/ 2, h / 2 + y
									- (lineCount - (i * 2)) * 8, // 文字播放的y点
									Graphics.HCENTER, 0x7EB8);
						}
						g.setTextBold(false);
					}
					// The English hammer caption is wrapped to the text width plus 10 and drawn
					// inside an 18-pixel frame.
					if (Region.isEn()) {
						int width = SimpleUtil
								.getStringLength(tips[2],
										SimpleUtil.SSMALL_FONT) + 10;
						MultiText mt = MultiText.parse(tips[2],
								SimpleUtil.SSMALL_FONT, width);
						ImagesUtil.drawFillImage(g, imgSmithyLine2, w / 2 + x
								- width / 2, y + h + 2, width, 18, 0, 0, 15,
								18, 15, 0, 15, 18);
						HighGraphics.clipGame(g);
						mt.draw(g, w / 2 + x - width / 2 + 2, y + h + 3, 10,
								0x5DD3E5);
					} else {
						int width = SimpleUtil.getStringLength(tips[2],
								SimpleUtil.SSMALL_FONT) + 16;
						ImagesUtil.drawFillImage(g, imgSmithyLine2, w / 2 + x
								- width / 2, y + h + 2, width, 18, 0, 0, 15,
								18, 15, 0, 15, 18);
						HighGraphics.drawString(g, tips[2], x + w / 2, y + h
								+ 3, Graphics.HCENTER, 0x5DD3E5);
					}
					g.setFont(SimpleUtil.SMALL_FONT);
				}
			}
		});
		// Indices 0 to 4 of btnLayout are the cases handled in callback and drawn in
		// drawLayoutItem; the sixth entry is added with false.
		btnLayout.addItem(164, 350, 89, 44);// 强化
		btnLayout.addItem(302, 364, 65, 32);// 强化帮助
		btnLayout.addItem(34, 335, 90, 48);// 礼包
		btnLayout.addItem(119, 309, 60, 29);// 自动强化
		btnLayout.addItem(301, 104, 70, 34);// 自动购买强化石
		btnLayout.addItem(301, 246, 70, 34, false);// 自动购买锤
		// Sets the rate, gold and stone selection to their empty values before the first draw.
		initValue();
		sucPerChange = false;
		msgTips = Strings.getStringArray(R.array.smithy_strength_msg);
		// No purchase is pending at start, so a buy reply with no button-4 purchase places
		// nothing.
		butStoneType = BUY_TYPE_NULL;
	}

	/**
	 * Resets the page to an empty state. Both selectStone entries become -1, meaning no stone
	 * selection is in progress.
	 */
	private void initValue() {
		successTotalRate = 0;
		cleanSucRates();
		strengthGold = 0;
		selectStone = new int[2];
		selectStone[0] = -1;
		selectStone[1] = -1;
	}

	@Override
	protected void callback(EventResult data, Object obj) {
		// The superclass handles the event first; this method only adds the strengthen page's own
		// reactions.
		super.callback(data, obj);
		// Event 0 carries selections from buttons and boxes. Event 1 is only acted on when it
		// comes from buyItemBox.
		if (data.event == 0) {
			// The query box is destroyed and cleared before acting, so the request below can open
			// a new box in mb.
			if (obj == mb) {
				mb.destroy();
				mb = null;
				// The value 10 matches the byte passed to mb.init in reqBuyLibao, so confirming
				// that box buys the gift directly. Any other value reaching here strengthens with
				// isAuto true, which skips the confirmation that opened the box.
				if (data.value == 10) {// 是否立即购买
					reqBuyLibao(true);
				} else {// 是否使用守护神继续强化物品
					reqStrengthenEquip(true);
				}
			} else if (data.value > -1) {
				if (obj == btnLayout) {
					switch (data.value) {
					case 0:// 强化
						// step is only written here and read in a log line in isUseShouHu.
						step = 0;
						Debug.i("StrengthFunction  step 1=" + step);
						reqStrengthenEquip(false);
						break;
					case 1:// 帮助
						// The help box is kept in the inherited helpBox and helpBoxDraw fields and
						// shown as a tip over this page.
						helpBox = new MessageBox();
						helpBoxDraw = new HelpBox((byte) 1);
						helpBox.init(helpBoxDraw);
						helpBox.setTitleIcon(R.drawable.smithy_help_title_icon);
						activity.show(new TipActivity(helpBox, this));
						break;
					case 2:// 购买礼包
						reqBuyLibao(false);
						break;
					case 3:// 自动强化
						// Only flips the flag; nextReq reads it to chain further requests.
						isStrengthNext = !isStrengthNext;
						break;
					case 4:// 自动购买强化石
						     // The stone sold here is ItemSimple type 0, index 2, the same entry
						     // doing() fetches from the bag for BUY_TYPE_STRENGTH. The store
						     // record gets a single price row of {0, buy price}.
						     ItemValue iv =ItemSimple.getInstance().getItemsArrayByType(0).getByIndex(2);
						    	 StoreItemVo vo=new StoreItemVo(iv);
						    	 vo.prices=new int[1][2];
						    	 vo.prices[0][0]=0;
						    	 vo.prices[0][1]=iv.getBuyPrice();
						    	 butStoneType = BUY_TYPE_STRENGTH;
						    	 activity.show(new TipActivity(new SmithyBuyItem(vo, this),this));
						break;
					}
				} else if (obj == itemBtns) {
					if (data.value > -1) {
						tempItem = smithyItems.getByIndex(data.value);
						// Tapping an empty slot remembers it and filters the equipment list to
						// types 0, 1 or 2. Tapping a filled slot empties it through removeItem.
						if (tempItem == null) {// 该按钮没有物品
							selectedItemIndex = data.value;
							if (data.value == 0) {// 装备
								smithyEquipList
										.setMaySelectType((byte) 0);
							} else if (data.value == 1) {// 宝石
								smithyEquipList
										.setMaySelectType((byte) 1);
							} else if (data.value == 2) {// 锤子
								smithyEquipList
										.setMaySelectType((byte) 2);
							}
						} else {
							removeItem(data.value);
						}
					}
					tempItem = null;
				} else if (obj == selectBox) {// 选择宝石
					if (data.value > -1) {
						// The chosen stone goes into slot selectStone[0] and a new rate is
						// requested. Both selection entries are then reset to -1, and the box is
						// destroyed whatever the value.
						selectStone[1] = data.value;
						tempItem = selectBox.getItems().getByIndex(
								selectStone[1]);
						smithyItems.replaceByIndex(selectStone[0], tempItem);
						reqSuccessRate();// 获取成功率
						selectStone[0] = -1;
						selectStone[1] = -1;
						tempItem = null;
					}
					selectBox.destroy();
					selectBox = null;
				} else if (obj == stoneBox) {// 选择幸运锤/骨头锤
					if (data.value > -1) {
						selectStone[1] = data.value;
						tempItem = (ItemValue) stoneBox.items.getByIndex(selectStone[1]);
						// Only an item the player holds (count above 0) is placed. With a count of
						// 0 a purchase box opens and stoneBox stays open until that box sends
						// event 1.
						if (tempItem.getCount() > 0) {
							smithyItems.replaceByIndex(selectStone[0], tempItem);
							reqSuccessRate();// 获取成功率
							selectStone[0] = -1;
							selectStone[1] = -1;
							stoneBox.destroy();
							stoneBox = null;
						} else {// 购买
							StoreItemVo vo=new StoreItemVo(tempItem);
							vo.prices=new int[1][2];
							vo.prices[0][0]=0;
							vo.prices[0][1]=tempItem.getBuyPrice();
							buyItemBox=new SmithyBuyItem(vo,this);
							activity.show(new TipActivity(buyItemBox,this));
						}
						tempItem = null;
					}
				} else if (obj == smithyEquipList) {// 选择装备
					// A pick from the equipment list is routed through addEquipItem, which chooses
					// the slot from the item's type.
					selectedItemIndex = data.value;
					if (smithyEquipList.getItemArray().getByIndex(data.value) != null) {
						addEquipItem(smithyEquipList.getItemArray().getByIndex(data.value));
					}
				} else if (obj == itemBox) {
					// Only value 56 from itemBox empties the equipment slot and closes the box.
					if (data.value == 56) {
						removeItem(0);
						itemBox.destroy();
						itemBox = null;
					}
				}
			}
		} else if (data.event == 1) {
			if(obj==buyItemBox){
				if(stoneBox!=null){
					stoneBox.destroy();
					stoneBox = null;
				}
			}
		}
	}

	@Override
	public void clean() {
		super.clean();
		imgStrGiftBag.recycle();
		imgStrGiftBag = null;
		imgStrengthRate.recycle();
		imgStrengthRate = null;
		imgStrPer.recycle();
		imgStrPer = null;
		imgStrengthRateBg.recycle();
		imgStrengthRateBg = null;
		imgStrSucIco.recycle();
		imgStrSucIco = null;
		imgSelectBg.recycle();
		imgSelectBg = null;
		imgStrEver.recycle();
		imgStrEver = null;
		smithyItems = null;
	}

	@Override
	public void doing() {
		// Each reply flag is cleared before it is handled, so one server reply is applied once
		// even though doing() runs every frame.
		super.doing();
		// Advances the rate animation one frame per call until its last frame, then stops drawing
		// it.
		if (sucPerChange) {
			playerStrPer.nextFrame();
			if (playerStrPer.isLastFrame()) {
				sucPerChange = false;
			}
		}
		// 强化的返回
		if (itemHandler.equipStrengthEnable) {
			itemHandler.equipStrengthEnable = false;
			if (itemHandler.equipStrengthOption == 1) {
				Debug.i("Strength.强化成功");
				SoundManager.getInstance().playEffect(R.raw.sfx_203);
				flag = 1;
				time = 0;
				checkIsStrLv6();
			} else {
				Debug.i("Strength.强化失败");
				SoundManager.getInstance().playEffect(R.raw.sfx_204);
				flag = 2;
				time = 0;
			}
			smithyEquipList.resume();
			// The strengthen used up stones and changed the equipment's level, so the slots are
			// reloaded from the bag before the next rate is requested. The log line below reads
			// slot 0 without a null check.
			initStone();
			Debug.i("Strength.强化等级="+ smithyItems.getByIndex(0).getItemBase().getStrengthLevel());
			reqSuccessRate();
			// Closes the waiting indicator opened by reqStrength.
			WaitingShow.cancel();
		}
		if (itemHandler.equipStrengthProEnable) {
			itemHandler.equipStrengthProEnable = false;
			// The cost from this reply is kept only while equipment is in slot 0.
			if (smithyItems.getByIndex(0) != null)
				strengthGold = itemHandler.strPay;
		}
		if (itemHandler.strengthSuccessRateEnable) {
			itemHandler.strengthSuccessRateEnable = false;
			// sucRates[0] holds the new total rate. A change restarts the gauge animation at frame
			// 0, and a total of 0 also clears the per-factor rates.
			if (successTotalRate != sucRates[0]) {
				sucPerChange = true;
				Debug.i("StrengthFunction：sucPerChange=" + sucPerChange);
				playerStrPer.setCurrentFrame(0);
			}
			successTotalRate = sucRates[0];
			if (successTotalRate == 0) {
				cleanSucRates();
			}
			strengthGold = itemHandler.strengthGold;
		}
		// 买礼包返回
		if (itemHandler.giftBuyEnable) {
			itemHandler.giftBuyEnable = false;
			WaitingShow.cancel();
			// Option 0 means the gift was bought; sucBuyLibao then places the new stone.
			if (itemHandler.giftBuyOption == 0) {
				smithyEquipList.resume();
				sucBuyLibao();
			}
		}
		if(itemHandler.buyItemEnable){
			 itemHandler.buyItemEnable = false;
			 WaitingShow.cancel();
	         if(itemHandler.buyItemOption==0){
	        	 smithyEquipList.resume();     	         
		         // Maps the pending purchase to a list entry: STRENGTH is type 0 index 2, LUCKY is
		         // type 1 index 1, any other code is type 0 index 0. The bag copy is placed
		         // without the fly animation.
		         if(butStoneType!=BUY_TYPE_NULL){
		         int index=0;
		         int type=0;    	         
		 		if(butStoneType==BUY_TYPE_STRENGTH){
		 			type=0;
		 			index=2;//获取购买的宝石背包信息
		 		}else if(butStoneType==BUY_TYPE_LUCKY){
		 			type=1;
		 			index=1; //获取购买的龙鳞锤信息
		 		}else{
		 			type=0;
		 			index=0;//默认获取购买的宝石信息
		 		}
		 		ItemValue iv=getItemFromBag(ItemSimple.getInstance().getItemsArrayByType(type).getByIndex(index));
		 		addEquipItem(iv,false);
		 		// Cleared only after a successful buy reply, so a failed purchase leaves the
		 		// pending type set.
		 		butStoneType=BUY_TYPE_NULL;//重置购买类型为不购买
	         }
	         }
		}
	}

	@Override
	public void draw(Graphics g) {
		// The flying item and the result player are drawn after the superclass content, so they
		// appear on top of it, centred on the equipment slot.
		super.draw(g);
		// 绘制飞行中的物品
		drawFlyItem(g);
		Rectangle rect = itemBtns.getRectangle(0);
		drawPlayer(g, rect.x + rect.w / 2, rect.y + rect.h / 2);
	}

	@Override
	public void drawContent(Graphics g) {
		// 绘制金钱状况
		drawGold(g, 36, 260, strengthGold);
		drawSucRate(g, 21, 107, 154, 134);
		// Each region uses a different crop of the shared title image.
		if (Region.isEn()) {
			HighGraphics.drawImage(g, imgSmithyTitleTexts, 210, 89, 81, 55, 81, 44,
					Graphics.HCENTER | Graphics.VCENTER);
		} else {
			HighGraphics.drawImage(g, imgSmithyTitleTexts, 210, 89, 0, 52, 98, 26,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/** 绘制引导 */
	@Override
	protected void drawGuide(Graphics g) {
		// Guides the player in order: equipment first (guide 7 at a fixed point), then the stone
		// slot (guide 1), then the strengthen button (guide 2).
		if (smithyItems.getByIndex(0) == null) {
			activity.drawGuide(g, 7, 478, 120);
		} else if (smithyItems.getByIndex(1) == null) {
			activity.drawGuide(g, 1, itemBtns.getRectangle(1).x
					+ itemBtns.getRectangle(1).w / 2, itemBtns.getRectangle(1).y);
		} else {
			activity.drawGuide(g, 2, btnLayout.getRectangle(0).x
					+ btnLayout.getRectangle(0).w / 2, btnLayout.getRectangle(0).y);
		}
	}

	@Override
	public void drawImageWidget(Graphics g, ImageWidget iw, int x, int y) {
		// Widget key 2 is a bar cropped to the rate. With clipW 120 and a rate of 45 it is drawn
		// 120 * 45 / 100 = 54 pixels wide, and the percentage is centred over the full width.
		if (iw.key == 2) {
			iw.draw(g, x, y, iw.scale, iw.module.clipX, iw.module.clipY,
					(int) ((double) iw.module.clipW * ((double) successTotalRate / 100d)),
					iw.module.clipH, iw.rotate);
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, successTotalRate + "%",x+iw.module.clipW/2,
					y-1, Graphics.HCENTER, 0xFFFFFF);
			g.setFont(SimpleUtil.SMALL_FONT);
		} else {
			iw.draw(g, x, y, iw.scale, iw.module.clipX, iw.module.clipY,
					iw.module.clipW, iw.module.clipH, iw.rotate);
		}
	}

	/**
	 * ***************自定义按钮*********************
	 */
	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean selected) {
		// The strengthen and help buttons share one drawing path. Button 0 uses Bg2, imgBtn2tRosy
		// and module frame 0; button 1 uses Bg1, imgBtns2ty and frame 8. Selection picks the lower
		// half of the image and the next frame.
		if (index == 0 || index == 1) {
			final Image btnSmithyBg = index == 0 ? imgBtnSmithyBg2
					: imgBtnSmithyBg1;
			HighGraphics.drawImage(g, btnSmithyBg, w / 2 + x, h / 2 + y,
					Graphics.HCENTER | Graphics.VCENTER);
			final Image img = index == 0 ? imgBtn2tRosy : imgBtns2ty;
			HighGraphics
					.drawImage(g, img, x + w / 2, y + h / 2, 0, selected ? img
							.getHeight() / 2
							: 0, img.getWidth(), img.getHeight() / 2,
							Graphics.HCENTER | Graphics.VCENTER);
			final int FRAME = index == 0 ? 0 : 8;
			smithyBtnModules.drawModule(g, x + w / 2, y + h / 2, FRAME
					+ (selected ? 1 : 0), Graphics.HCENTER | Graphics.VCENTER);
		} else if (index == 2) {
			HighGraphics.drawImage(g, imgStrGiftBag, x, y, 0, 0, w, h);
		} else if (index == 3) {
			/** 自动强化按钮  */
			// 选中状态背景图片
			HighGraphics.drawImage(g, imgSelectBg, x, y, 0, 0, 30, 29);
			if (isStrengthNext) {
				HighGraphics.drawImage(g, imgSelectBg, x, y, 30, 0, 30, 29);
			}
			if (Region.isEn()) {
				HighGraphics.drawImage(g, imgStrEver, x + 30, y);
			} else {
				HighGraphics.drawImage(g, imgStrEver, x + 30, y + 7);
			}
		} else if (index == 4) {// 自动购买强化石按钮
        	// The buy button takes its pressed look from the row h pixels down in imgBtnSmithyBuy,
        	// and the English text crop also changes with selection.
        	HighGraphics.drawImage(g, imgBtnSmithyBuy, x + w / 2, y + h / 2, 0,
					selected ? h : 0, w, h, Graphics.HCENTER
							| Graphics.VCENTER);
			HighGraphics.drawImage(g, imgSmithyIcons, x + 16, y + h / 2, 30,
					0 * 30, 30, 30, Graphics.HCENTER | Graphics.VCENTER);
			if (Region.isEn()) {
				HighGraphics.drawImage(g, imgSmithyTexts, x + 45, y + h / 2,
						58, selected ? 27 : 3, 33, 24, Graphics.HCENTER
								| Graphics.VCENTER);
			} else {
				HighGraphics.drawImage(g, imgSmithyTexts, x + 45, y + h / 2,
						39, 0, 39, 22, Graphics.HCENTER | Graphics.VCENTER);
			}
		} else if (index == 5) {// 自动购买幸运锤
			HighGraphics.drawImage(g, imgBtnSmithyBuy, x + w / 2, y + h / 2, 0,
					selected ? h : 0, w, h, Graphics.HCENTER
							| Graphics.VCENTER);
			HighGraphics.drawImage(g, imgSmithyIcons, x + 16, y + h / 2, 30,
					0 * 30, 30, 30, Graphics.HCENTER | Graphics.VCENTER);

			if (Region.isEn()) {
				HighGraphics.drawImage(g, imgSmithyTexts, x + 45, y + h / 2,
						58, selected ? 27 : 3, 33, 24, Graphics.HCENTER
								| Graphics.VCENTER);
			} else {
				HighGraphics.drawImage(g, imgSmithyTexts, x + 45, y + h / 2,
						39, 0, 39, 22, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * ***************自定义按钮*********************
	 */

	@Override
	public void drawUIEditor(Graphics g, short key, int x, int y, short width, short height) {
	}

	/**
	 * The list's item type is used as the slot number, so types 0 to 2 map to slots 0 to 2 and any
	 * other type returns -1, which addEquipItem ignores.
	 */
	@Override
	protected int getIndexByItemValue(ItemValue iv) {
		// 物品类型对应的格子编号
		switch (smithyEquipList.getTypeByItemValue(iv)) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		default:
			return -1;
		}
	}

	@Override
	protected void addEquipItem(ItemValue iv) {
		// Items chosen from the list fly to their slot; purchased items are placed through the
		// two-argument form with isFly false.
		addEquipItem(iv, true);
	}

	/**
	 * Rejects null items, items at strength 12 or above (msgTips[1]) and hammers not allowed for
	 * the current equipment (msgTips[5]). Otherwise it fills the slot, requests a new rate and
	 * tells the list the item is in use.
	 */
	protected void addEquipItem(ItemValue iv, boolean isFly) {
		if (iv == null) {
			return;
		}
		if (iv.getItemBase().getStrengthLevel() >= 12) {
			MessageManager.getInstance().addMessageItem(new MessageItem(msgTips[1]));
			return;
		}
		/** 不同装备对应不同的物品格子编号 */
		int index = getIndexByItemValue(iv);
		if (index >= 0) {
			// The hammer is tested against the equipment already in slot 0; with slot 0 empty,
			// checkLianBaoLevel returns true, so any hammer is accepted.
			if (index == 2
					&& !checkLianBaoLevel((ItemValue) smithyItems.getByIndex(0),
							iv)) {
				MessageManager.getInstance().addMessageItem(new MessageItem(msgTips[5]));
				return;
			}
			Debug.i("StrengthFunction  index=" + index + "  iv.name"
					+ iv.getItemBase().getName());
			// If the slot being filled was the one the list was filtered for, the filter is
			// removed.
			if (index == selectedBtnIndex) {
				selectedBtnIndex = -1;
				smithyEquipList.cleanSelectType();
			}
			if (isFly) {
				// The fly animation ends at the centre of the target slot's rectangle.
				Rectangle rect = itemBtns.getRectangle(index);
				flyDoing.addEndPoint(new Point(rect.x + rect.w / 2, rect.y
						+ rect.h / 2));
				flyDoing.startFly();
				flyItem = iv;
			}
			smithyItems.replaceByIndex(index, iv);
			reqSuccessRate();
			equipListAdded(index, iv);
		}
	}

	

	@Override
	public void init() {
		super.init();
		initStone();
		reqSuccessRate();
	}

	private void initStone() {
		for (int i = 0; i < smithyItems.getSize(); i++) {
			ItemValue ivStone = smithyItems.getByIndex(i);
			// The equipment is looked up again through the list: if it is gone the slot is emptied
			// through removeItem, and if it is found the slot takes the list's copy and the list
			// is told again.
			if (i == 0) {
				if (ivStone != null) {
					ItemValue ivBag = smithyEquipList.resumeItemValue(ivStone);
					if (ivBag == null) {
						removeItem(i);
					} else {
						smithyItems.replaceByIndex(i, ivBag);
						equipListAdded(i, ivBag);
					}
				}
			} else if (ivStone != null) {
				// Stones and hammers are replaced by the bag entry with the same key, so their
				// counts reflect what the last strengthen used up.
				ItemValue ivBag = BagItems.getInstance().getByKey(
						ivStone.getKey());
				smithyItems.replaceByIndex(i, ivBag);
			}
		}
	}

	@Override
	protected void initEquipList() {
		super.initEquipList();
		// Appends the first item of the shared selection to the slots after the superclass has
		// built the list.
		smithyItems.append(((ItemValue[]) EquipList.getSelItems())[0]);
	}

	@Override
	public void nextReq(boolean isUpdate) {
		// Chains the next attempt only when auto-strengthen is on, the call is not an update, and
		// the silent checks pass. Passing true to reqStrengthenEquip skips the confirmation box.
		if (!isUpdate
				&& isStrengthNext
				&& isCanStrengthen(false)) {
			reqStrengthenEquip(true);
		}
	}

	@Override
	protected void removeItem(int index) {
		// Emptying slot 0 also resets the rate, cost and stone selection. The later rate request
		// then sends nothing, because slot 0 is empty.
		smithyItems.remove(index);
		if (index == 0) {
			initValue();
		}
		equipListDel(index);
		reqSuccessRate();
	}

	/**
	 * ******************** 各种请求的方法*start *************************
	 */
	// 请求强化装备
	private void reqStrengthenEquip(boolean isAuto) {
		// A failed check shows its message and stops. Otherwise auto requests and cases where
		// isUseShouHu holds go straight to reqStrength, and the rest first ask through msgTips[4],
		// whose answer returns via callback.
		if (isCanStrengthen(true)) {
			if (isAuto) {
				reqStrength();
			} else if (isUseShouHu()) {
				reqStrength();
			} else {
				mb = new MessageBox();
				mb.initQuery(msgTips[4]);
				activity.show(new TipActivity(mb, this));
			}
		}
	}

	// 获取成功率
	private void reqSuccessRate() {
		// Without equipment, with equipment at 12 or above, or without a stone held, the rate is
		// zeroed locally and no packet is sent.
		ItemValue iv = (ItemValue) smithyItems.getByIndex(0);
		ItemValue iv1 = (ItemValue) smithyItems.getByIndex(1);
		if (iv == null
				|| iv.getItemBase().getStrengthLevel() >= 12
				|| iv1 == null || iv1.getCount() <= 0) {
			successTotalRate = 0;
			cleanSucRates();
			return;
		}
		// Packet 240 with option 0 carries the equipped flag of slot 0, then the keys of slots 0,
		// 1 and 2, with -1 for an empty slot; slot 3 is not sent. Slots 0 and 1 are already
		// non-null here, so only slot 2 can be -1.
		Packet pk = new Packet(240);
		pk.setOption((byte) 0);
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				pk.enter(((ItemValue) smithyItems.getByIndex(i)).isEquiped());
			}
			if (smithyItems.getByIndex(i) == null) {
				pk.enter((short) -1);
			} else {
				pk.enter(((ItemValue) smithyItems.getByIndex(i)).getKey());
			}
		}
		itemHandler.send(pk);
	}
	//购买礼包
	private void reqBuyLibao(boolean isDirect) {
		// The gift is entry 0 of ItemSimple type 4; nothing happens if that entry is empty.
		ItemValue iv = (ItemValue) ItemSimple.getInstance().getItemsArrayByType(4).getByIndex(0);
		if (iv == null) {
			return;
		}
		if (isDirect) {
			itemHandler.reqBuyGiftItem(iv.getBuyId());
		} else {
			mb = new MessageBox();
			// The query box is built with byte 10, the value callback tests to turn a confirmation
			// into the direct purchase below.
			mb.init(String.format(Strings.getString(R.string.smithy_buy_gift), iv.getBuyPrice(),
					iv.getItemBase().getName()), 63231, (byte) 10, (byte) -2);
			activity.show(new TipActivity(mb, this));
		}
	}

	// 请求强化
	private void reqStrength() {
		// The waiting indicator stays up until doing() handles the strengthen reply.
		WaitingShow.show();
		activity.setGuideFinish(0);
		Packet pk = new Packet(241);
		// Packet 241 has one field per slot up to getMaxCount. An empty slot or one with count 0
		// sends -1, and slot 0 also sends its equipped flag before its key. Equipped item key 5
		// with stone key 9 and no other items gives true, 5, 9, -1, -1.
		for (int i = 0; i < smithyItems.getMaxCount(); i++) {
			ItemValue iv = (ItemValue) smithyItems.getByIndex(i);
			if (iv == null || iv.getCount() == 0) {
				pk.enter((short) -1);
			} else {
				if (i == 0) {
					pk.enter(iv.isEquiped());
				}
				pk.enter(iv.getKey());
			}
		}
		itemHandler.send(pk);
	}

	// 强化等级不超过30或已放入第4格物品时无需确认
	private boolean isUseShouHu() {
		Debug.i("StrengthFunction  step 3=" + step);
		// Reads slot 0 without a null check; it is only called after isCanStrengthen(true) has
		// confirmed slot 0 is filled.
		ItemValue iv = (ItemValue) smithyItems.getByIndex(0);
		return iv.getItemBase().getStrengthLevel() <= 30
				|| smithyItems.getByIndex(3) != null;
	}

	// 检查是否可以强化
	private boolean isCanStrengthen(boolean isShowTips) {
		// Checks run in slot order and stop at the first failure, which shows msgTips 0, 1, 2, 3
		// or 5 when isShowTips is true. Lack of gold also turns auto-strengthen off, which ends an
		// auto chain.
		for (int i = 0; i < smithyItems.getSize(); i++) {
			ItemValue iv = (ItemValue) smithyItems.getByIndex(i);
			if (i == 0) {
				if (iv == null) {
					if (isShowTips)
						MessageManager.getInstance().addMessageItem(new MessageItem(msgTips[0]));
					return false;
				}
				if (iv.getItemBase().getStrengthLevel() >= 12) {
					if (isShowTips)
						MessageManager.getInstance().addMessageItem(new MessageItem(msgTips[1]));
					return false;
				}
				if (strengthGold > HeroData.getInstance().gold) {
					if (isShowTips)
						MessageManager.getInstance().addMessageItem(new MessageItem(msgTips[2]));
					isStrengthNext = false;
					return false;
				}
			} else if (i == 1) {
				if (iv == null || iv.getCount() == 0) {
					if (isShowTips)
						MessageManager.getInstance().addMessageItem(new MessageItem(msgTips[3]));
					return false;
				}
			} else if (i == 2) {
				// An empty hammer slot is allowed; a hammer is rejected only if checkLianBaoLevel
				// fails for the equipment in slot 0.
				if (iv != null && !checkLianBaoLevel((ItemValue) smithyItems.getByIndex(0), (ItemValue) iv)) {
					if (isShowTips)
						MessageManager.getInstance().addMessageItem(new MessageItem(msgTips[5]));
					return false;
				}
			}
		}
		return true;
	}

	// 购买礼包后放入强化石
	private void sucBuyLibao() {
		 // After a gift purchase the bag copy of ItemSimple type 0 index 2 is placed into its slot
		 // without the fly animation.
		 ItemValue iv=getItemFromBag(ItemSimple.getInstance().getItemsArrayByType(0).getByIndex(2));
		 if(iv!=null)
		 addEquipItem(iv,false);
		 getItemFromBag(ItemSimple.getInstance().getItemsArrayByType(1).getByIndex(1));
		 getItemFromBag(ItemSimple.getInstance().getItemsArrayByType(2).getByIndex(0));
	}

	/**
	 * ******************** 各种请求的方法*end *************************
	 */

	// 绘制成功率
	private void drawSucRate(Graphics g, int x, int y, int w, int h) {
		// X is the centre of the panel's icon column and Y is the top of the 62-pixel gauge.
		int X = x + 75, Y = y + 32;
		HighGraphics.drawImage(g, imgStrengthRateBg, x, y);
		if (Region.isEn()) {
			HighGraphics.drawImage(g, imgStrSucIco, X, y, Graphics.HCENTER);
		} else {
			HighGraphics.drawImage(g, imgStrSucIco, X, y + 6, Graphics.HCENTER);
		}
		// The gauge fills from the bottom. A rate of 50 gives 31 pixels, cropped from source row
		// 31 and drawn at Y+31. The frame at source x 62 is drawn over it at full height.
		int sucHeight=(int) ((double)successTotalRate*62/100);
		HighGraphics.drawImage(g, imgStrengthRate, x + 44, Y + 62
				- sucHeight, 0, 62 - sucHeight, 62,
				sucHeight);
		HighGraphics.drawImage(g, imgStrengthRate, x + 44, Y, 62, 0, 62, 62);
		g.setTextBold(true);
		UIUtil.drawTraceString(g, successTotalRate + "%", 0, X, Y + 21, 0xFFFFFF, 0x375D, 3);
		g.setTextBold(false);
		final String[] str = Strings.getStringArray(R.array.smithy_success_rate);
		g.setFont(SimpleUtil.SSMALL_FONT);
		// Labels str[0] to str[3] are paired with sucRates[1] to sucRates[4], each value drawn 16
		// pixels under its label around the gauge.
		HighGraphics.drawString(g, str[0], x + 23, Y + 25, Graphics.HCENTER,
				0x92F5FE);
		HighGraphics.drawString(g, sucRates[1] + "%", x + 25, Y + 25 + 16,
				Graphics.HCENTER, 0x84FF0C);
		HighGraphics.drawString(g, str[1], x + 47, Y + 65, Graphics.HCENTER,
				0x92F5FE);
		HighGraphics.drawString(g, sucRates[2] + "%", x + 49, Y + 65 + 16,
				Graphics.HCENTER, 0x84FF0C);
		HighGraphics.drawString(g, str[2], x + 103, Y + 65, Graphics.HCENTER,
				0x92F5FE);
		HighGraphics.drawString(g, sucRates[3] + "%", x + 103, Y + 65 + 16,
				Graphics.HCENTER, 0x84FF0C);
		HighGraphics.drawString(g, str[3], x + 128, Y + 25, Graphics.HCENTER,
				0x92F5FE);
		HighGraphics.drawString(g, sucRates[4] + "%", x + 126, Y + 25 + 16,
				Graphics.HCENTER, 0x84FF0C);
		g.setFont(SimpleUtil.SMALL_FONT);
		if (sucPerChange) {
			playerStrPer.draw(g, X, Y + 31);
		}
	}

	/** 强化到6、9、12级时更新武器或盾牌的图标 */
	private void checkIsStrLv6() {
		// Called only after a successful strengthen, while slot 0 still holds the strengthened
		// equipment. Only levels 6, 9 and 12 lead on to the icon update.
		ItemValue ivStrength = (ItemValue)smithyItems.getByIndex(0);
		ItemValue iv;
		byte str = ivStrength.getItemBase().getStrengthLevel();
		if (str == 6 || str == 9 || str == 12) {
			// The update is applied to the stored copy, taken from the equipped items when the
			// item is worn and from the bag otherwise.
			if (ivStrength.isEquiped()) {
				iv = (ItemValue)EquipedItems.getInstance().getByIndex(EquipedItems.getEquipDataKey(ivStrength.getKey()));
			} else {
				iv = (ItemValue)BagItems.getInstance().getByKey(ivStrength.getKey());
			}
		} else {
			iv = null;
		}
		// Only weapons and shields get a new icon. For a worn item the hero's equip key at index 1
		// is also reset to the item's new key.
		if (iv != null
				&& (iv.getItemBase().isWeapon() || iv.getItemBase().isShield())) {
			// 更新装备当前icon
			iv.getItemBase().updateIcon();
			if (ivStrength.isEquiped()) {
				HeroData heroData = HeroData.getInstance();
				heroData.setEquipDataKey((byte) 1,
						iv.getItemBase().getEquipKey());
			}
		}
	}

	/**
	 * Returns true when no equipment is given or when its strength level is at most the limit
	 * StrengthEquipList gives for the hammer's id. With a limit of 9, equipment at +10 returns
	 * false.
	 */
	private boolean checkLianBaoLevel(ItemValue iv, ItemValue bagIv) {
		if (iv == null
				|| iv.getItemBase().getStrengthLevel() <= StrengthEquipList
						.getLianBaoLevelByQuality(bagIv.getItemBase().getId())) {
			return true;
		}
		return false;
	}
}

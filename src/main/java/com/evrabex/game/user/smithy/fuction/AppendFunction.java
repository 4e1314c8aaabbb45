/*
 * Runs the smithy's append screen, which combines one piece of equipment (slot 0), an optional
 * lucky stone (slot 1) and a required strength stone (slot 2). Placing or removing an item updates
 * smithyItems and sends a preview request through itemHandler. Pressing the main button sends the
 * same request with consume set. Replies do not come back from those calls: doing() polls
 * itemHandler's enable flags each frame, clears each one, and copies its values into sucTotalRate,
 * appendGold and appendPro, which drawContent and drawSucRate render. After an append finishes,
 * initStone reconciles the slots with the refreshed equipment list and bag before a new preview is
 * requested.
 */
package com.evrabex.game.user.smithy.fuction;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.Point;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.user.smithy.ItemSimple;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.smithy.euqip.AppendEquipList;
import com.evrabex.game.user.smithy.euqip.EquipList;
import com.evrabex.game.user.smithy.popbox.HelpBox;
import com.evrabex.game.user.smithy.popbox.SmithyBuyItem;
import com.evrabex.game.user.store.StoreView;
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

public class AppendFunction extends SmithyFunction {
	private Image imgStrengthRate;
	private Image imgStrengthRateBg;
	private Image imgStrSucIco;
	private Image imgSmithyAppendIcos;
	private Image imgStrPer;
	// 强化的几率百分比图片变化
	protected AnimiPlayer playerStrPer;
	/**
	 * True while the percentage animation plays; doing() sets it when a new total rate arrives and
	 * clears it on the animation's last frame.
	 */
	private boolean sucPerChange;
	/**
	 * Gold cost from the last preview reply, shown by drawGold; it is zeroed with the rates
	 * whenever slot 0 is emptied.
	 */
	private int appendGold;
	/**
	 * Total success percent, drawn both as text and as the gauge fill height in drawSucRate.
	 */
	private int sucTotalRate;
	private ItemValue tempItem;
	/**
	 * Two entries: a target slot and a chosen index in selectBox. Both are -1 when no stone pick
	 * is pending, and the selectBox callback resets them after use.
	 */
	private int[] selectStone;
	/**
	 * Property bonuses from the last property reply for the slot 0 equipment, or null when none
	 * are to be shown.
	 */
	private int[] appendPro;
	/**
	 * Stone offered in the buy box; it is non-null only until a successful buy reply lets doing()
	 * place the stone into a slot.
	 */
	private ItemValue buyItem;
	private SmithyBuyItem buyItemBox;

	public AppendFunction(Smithy activity) {
		super(activity);
		// Three slots, matching the first three item buttons: equipment, lucky stone and strength
		// stone.
		smithyItems = new ItemsArray((short) 3, true);
		imgStrengthRate = ImagesUtil.createImage(R.drawable.str_suc_rate);
		imgStrengthRateBg = ImagesUtil.createImage(R.drawable.smithy_str_suc_bg);
		imgStrSucIco = ImagesUtil.createImage(R.drawable.smithy_suc_rate);
		imgSmithyAppendIcos = ImagesUtil.createImage(R.drawable.smithy_append_icos);

		imgStrPer = ImagesUtil.createImage("user/strength", "str_per");
		playerStrPer = new AnimiPlayer(new AnimiInfo2("/user/strength/str_per"), imgStrPer);
		playerStrPer.setDuration(2);
		
		// The callback indexes smithyItems directly with the item button index, so the first three
		// buttons must stay in slot order.
		itemBtns.addItem(160, 183, 100, 97);
		itemBtns.addItem(305, 282, 60, 60);
		itemBtns.addItem(305, 142, 60, 60);
		itemBtns.addItem(300, 243, 82, 82, false);

		boxes.loadBoxPop2();
		boxes.loadBoxQ4();
		itemBtns.setIAbsoluteLayoutItem(new IAbsoluteLayoutItem() {

			// Draws one slot button: background, item icon, stack count, a bind marker, then text
			// specific to the slot; b picks the second 82-pixel frame of the slot background.
			public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean b) {
				String[] stringArray = Strings.getStringArray(R.array.smithy_strength_tips);
				if (index == 0) {
					HighGraphics.drawImage(g, imgItemBg, x + w / 2, y + h / 2, 0, 0, 106, 94, 3);

				} else {
					HighGraphics.drawImage(g, imgItemSelectedBg, x + w / 2, y + h / 2, b ? 82 : 0, 0,
							82, 82, 3);
				}
				// This local shadows the tempItem field, so drawing never changes the field that
				// the callback uses.
				ItemValue tempItem = smithyItems.getByIndex(index);
				if (tempItem != null) {
					tempItem.draw(g, w / 2 + x, h / 2 + y, true);
					// Counts are shown only for non-equipment slots and only when more than one
					// item is stacked.
					if (tempItem.getCount() > 1 && index > 0) {
						HighGraphics.drawString(g, tempItem.getCount() + "", w / 2 + x + 20, h / 2 + y
								+ 9, Graphics.HCENTER, 0xffffff);
					}
					if (tempItem.getItemBase().isBind()) {
						if (Region.isEn()) {
							HighGraphics.drawImage(g, imgItemSelectedBg, w / 2 + x - 29, h / 2 + y + 29,
									248, 58, 54, 19, Graphics.LEFT | Graphics.BOTTOM);
						}else{
							HighGraphics.drawImage(g, imgItemSelectedBg, w / 2 + x - 29, h / 2 + y + 29,
									280, 0, 20, 82, Graphics.LEFT | Graphics.BOTTOM);
						}
					}
				}
				if (index == 0) {
					if (tempItem != null) {
						if(Region.isVN()){
							g.setFont(SimpleUtil.SSMALL_FONT);
						}
						HighGraphics.drawString(g, tempItem.getItemBase().getName(), x + w / 2, y + h,
								Graphics.HCENTER, 0xffffff);
						byte strengthLevel = tempItem.getItemBase().getStrengthLevel();
						// The level tag sits just right of the centred name, at half the name's
						// width plus 3 pixels from the centre. The width is measured with
						// SSMALL_FONT in the VN region and SMALL_FONT otherwise.
						if (strengthLevel > 0) {
							if(Region.isVN()){
								HighGraphics.drawString(g, "+" + strengthLevel, w / 2
										+ x
										+ SimpleUtil.getStringLength(
												tempItem.getItemBase().getName(), SimpleUtil.SSMALL_FONT)
										/ 2 + 3, y + h, 0xfd4f12);
							}else{
								HighGraphics.drawString(g, "+" + strengthLevel, w / 2
										+ x
										+ SimpleUtil.getStringLength(
												tempItem.getItemBase().getName(), SimpleUtil.SMALL_FONT)
										/ 2 + 3, y + h, 0xfd4f12);
							}
						}
						g.setTextBold(false);
					}
				} else if (index == 2) {
					g.setFont(SimpleUtil.SSMALL_FONT);
					if (tempItem == null) {
						g.setTextBold(true);
						// Placeholder text for the empty strength-stone slot is wrapped to 48
						// pixels and stacked 16 pixels apart around the slot centre; with two
						// lines the offsets are -(2-0)*8 = -16 and -(2-2)*8 = 0.
						MultiText tips = MultiText.parse(Strings.getString(R.string.smithy_material), SimpleUtil.SSMALL_FONT, 48);
						int count = tips.getLineCount();
						for (int i = 0; i < count; i++) {
							HighGraphics.drawString(g, tips.getPartText(i), x + w / 2, y + h / 2
									- (count - i * 2) * 8, Graphics.HCENTER, 0x7eb8);
						}
						g.setTextBold(false);
					}
					g.setFont(SimpleUtil.SMALL_FONT);
				} else if (index == 1) {
					g.setFont(SimpleUtil.SSMALL_FONT);
					if (tempItem == null) {
						g.setTextBold(true);
						MultiText tips = MultiText.parse(Strings.getString(R.string.smithy_stone_lucky), SimpleUtil.SSMALL_FONT, 48);
						int count = tips.getLineCount();
						for (int i = 0; i < count; i++) {
							HighGraphics.drawString(g, tips.getPartText(i), x + w / 2, y + h / 2
									- (count - i * 2) * 8, Graphics.HCENTER, 0x7eb8);
						}
						g.setTextBold(false);
					}
					// The label under the lucky-stone slot sits on a stretched strip that is 14
					// (English) or 16 pixels wider than the text, centred on the slot.
					if(Region.isEn()){
						int w1 = SimpleUtil.getStringLength(stringArray[5], SimpleUtil.SSMALL_FONT)+14;
						ImagesUtil.drawFillImage(g, imgSmithyLine2, w / 2 + x
								- w1/2, y + h + 2, w1, 18, 0,
								0, 15, 18, 15, 0, 15, 18);
						HighGraphics.drawString(g, stringArray[5], x + w / 2,
								y + h + 3, Graphics.HCENTER, 0x5dd3e5);
					}else{
						int w1 = SimpleUtil.getStringLength(stringArray[5], SimpleUtil.SSMALL_FONT)+16;
						ImagesUtil.drawFillImage(g, imgSmithyLine2, w / 2 + x
								- w1/2, y + h + 2, w1, 18, 0,
								0, 15, 18, 15, 0, 15, 18);
						HighGraphics.drawString(g, stringArray[5], x + w / 2,
								y + h + 3, Graphics.HCENTER, 0x5dd3e5);
					}
					g.setFont(SimpleUtil.SMALL_FONT);
				}
			}
		});

		// Buttons 0 to 3 are append, help and two buy buttons; the callback handles 0, 1 and 3,
		// and drawLayoutItem draws 2 and 3 identically.
		btnLayout.addItem(164, 350, 89, 44);
		btnLayout.addItem(302, 364, 65, 32);
		btnLayout.addItem(301, 104, 70, 34, false);
		btnLayout.addItem(301, 246, 70, 34);
		
		
		// initValue creates selectStone, which the selectBox callback indexes, and starts the rate
		// and gold values at zero.
		initValue();
		
		smithyEquipList = new AppendEquipList(activity);
		smithyEquipList.setEventCallback(this);
		
		sucPerChange = false;
		// isCanAppend shows msgTips[0] for missing equipment and msgTips[1] for a missing strength
		// stone.
		msgTips = Strings.getStringArray(R.array.smithy_append_msg);
	}

	/**
	 * Draws the success gauge at (x, y); w and h are ignored on entry, and h is reused as the fill
	 * height.
	 */
	private void drawSucRate(Graphics g, int x, int y, int w, int h) {
		int cx;
		cx = x + 75;
		HighGraphics.drawImage(g, imgStrengthRateBg, x, y);
		if(Region.isEn()){
			HighGraphics.drawImage(g, imgStrSucIco, cx, y, 1);
		}else{
			HighGraphics.drawImage(g, imgStrSucIco, cx, y + 6, 1);
		}
		// The 62-pixel gauge fills from the bottom in proportion to the rate. For example, 50%
		// gives h = 31, so the lower 31 rows of the fill frame are drawn starting 31 pixels down;
		// the next call overlays the frame found at source x 62.
		h = (int) (sucTotalRate * 62 / 100.0);
		HighGraphics.drawImage(g, imgStrengthRate, x + 44, y + 32 + 62 - h, 0, 62 - h, 62, h);
		HighGraphics.drawImage(g, imgStrengthRate, x + 44, y + 32, 62, 0, 62, 62);
		g.setTextBold(true);

		UIUtil.drawTraceString(g, sucTotalRate + "%", 0, cx, y + 32 + 21, 0xffffff, 0x375d,
				Graphics.VCENTER | Graphics.HCENTER);

		g.setTextBold(false);
		String[] stringArray = Strings.getStringArray(R.array.smithy_success_rate);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, stringArray[0], x + 23, y + 57, 1, 0x92f5fe);
		// sucRates entries 1 to 4 are drawn as four separate percentages around the gauge, each
		// under its smithy_success_rate label; entry 0 is the total that doing() copies into
		// sucTotalRate.
		HighGraphics.drawString(g, sucRates[1] + "%", x + 25, y + 57 + 16, 1, 0x84ff0c);
		HighGraphics.drawString(g, stringArray[1], x + 47, y + 97, 1, 0x92f5fe);
		HighGraphics.drawString(g, sucRates[2] + "%", x + 49, y + 97 + 16, 1, 0x84ff0c);
		HighGraphics.drawString(g, stringArray[2], x + 103, y + 97, 1, 0x92f5fe);
		HighGraphics.drawString(g, sucRates[3] + "%", x + 103, y + 97 + 16, 1, 0x84ff0c);
		HighGraphics.drawString(g, stringArray[3], x + 128, y + 57, 1, 0x92f5fe);
		HighGraphics.drawString(g, sucRates[4] + "%", x + 126, y + 57 + 16, 1, 0x84ff0c);
		g.setFont(SimpleUtil.SMALL_FONT);
		if (sucPerChange) {
			playerStrPer.draw(g, cx, y + 63);
		}
	}

	/**
	 * Re-reads every occupied slot after the equipment list or bag may have changed. Slot 0 goes
	 * through the equipment list and is emptied if the list cannot resume it; stone slots are
	 * looked up by key in the bag.
	 */
	private void initStone() {
		ItemValue tempItem;
		for (int i = 0; i < smithyItems.getSize(); i++) {
			tempItem = smithyItems.getByIndex(i);
			if (i == 0) {
				if (tempItem != null) {
					ItemValue resumehav = smithyEquipList.resumeItemValue(tempItem);
					if (resumehav == null) {
						removeItem(0);
					} else {
						smithyItems.replaceByIndex(i, resumehav);
						// Re-notifies the list that slot 0 is occupied, passing the item value as
						// it was before the refresh.
						equipListAdded(i, tempItem);
					}
				}
			} else {
				if (tempItem != null) {
					ItemValue resumehav = BagItems.getInstance().getByKey(tempItem.getKey());
					smithyItems.replaceByIndex(i, resumehav);
				}
			}
		}
	}

	/**
	 * Resets rates, gold and the pending stone pick to the empty state; it runs at construction
	 * and whenever slot 0 is emptied.
	 */
	private void initValue() {
		cleanSucRates();
		sucTotalRate = 0;
		appendGold = 0;
		selectStone = new int[2];
		selectStone[0] = -1;
		selectStone[1] = -1;
	}

	/**
	 * Only slot 0 and slot 2 are required, and slot 2 must also have a nonzero count; the
	 * lucky-stone slot may be empty. Messages are queued only when showMsg is set, so silent
	 * previews produce no tips.
	 */
	private boolean isCanAppend(boolean showMsg) {
		ItemValue tempIv;
		for (int i = 0; i < smithyItems.getSize(); i++) {
			tempIv = smithyItems.getByIndex(i);
			if (i == 0) {
				if (tempIv == null) {
					if (showMsg) {
						MessageManager.getInstance().addMessageItem(new MessageItem(msgTips[0]));
					}
					return false;
				}
			} else if (i == 2) {
				if (tempIv == null || tempIv.getCount() == 0) {
					if (showMsg) {
						MessageManager.getInstance().addMessageItem(new MessageItem(msgTips[1]));
					}
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * With consume false this only asks for a preview of rate and cost. With consume true it
	 * performs the append and shows WaitingShow until doing() sees appendEnable. When the slots
	 * are not ready, the shown rates are cleared instead.
	 */
	private void reqAppend(boolean consume) {
		if (isCanAppend(consume)) {
			short[] stoneKeys = new short[3];
			ItemValue tempIv;
			for (int i = 0; i < smithyItems.getMaxCount(); i++) {
				tempIv = smithyItems.getByIndex(i);
				// Empty or zero-count slots are sent as key -1, so equipment plus strength stone
				// without a lucky stone sends {key0, -1, key2}.
				if (tempIv == null || tempIv.getCount() == 0) {
					stoneKeys[i] = -1;
				} else {
					stoneKeys[i] = tempIv.getKey();
				}
			}
			// isCanAppend has already checked that slot 0 holds an item, so this dereference is
			// reached only with one.
			itemHandler.reqAppend(smithyItems.getByIndex(0).isEquiped(), stoneKeys, consume);
			if (consume) {
				// Marks guide step 3 done only on a real append, not on previews.
				activity.setGuideFinish(3);
				WaitingShow.show();
			}
		} else {
			cleanSucRates();
			sucTotalRate = 0;
		}
	}

	private void reqAppendPro(ItemValue iv) {
		if (iv != null) {
			itemHandler.reqAppendPro(iv);
		}
	}

	@Override
	protected void addEquipItem(ItemValue i) {
		addEquipItem(i, true);
	}

	/**
	 * Puts an item into the slot chosen by its equipment-list type, then refreshes the preview;
	 * addFly false skips the flying animation, as for a stone just bought.
	 */
	protected void addEquipItem(ItemValue equip, boolean addFly) {
		if (equip != null) {
			byte selType = smithyEquipList.getTypeByItemValue(equip);
			// slot 0: equipment, slot 1: lucky stone, slot 2: strength stone
			byte idx = 2;
			if (selType == 1) {
				idx = 0;
			} else if (selType == 3) {
				idx = 1;
			} else if (selType == 2) {
				idx = 2;
			} else {
				// Any type other than 1, 2 or 3 lands in slot 0, replacing the equipment.
				idx = 0;
			}
			if (addFly) {
				Rectangle r = itemBtns.getRectangle(idx);
				flyDoing.addEndPoint(new Point(r.x + r.w / 2, r.y + r.h / 2));
				flyDoing.startFly();
				this.flyItem = equip;
			}
			smithyItems.replaceByIndex(idx, equip);
			// The preview is requested first; property bonuses are requested only when the
			// equipment itself changed.
			reqAppend(false);
			if (idx == 0) {
				reqAppendPro(equip);
			}
			equipListAdded(idx, equip);
		}
	}

	/**
	 * Handles taps and box results: event 0 is a selection, 1 a buy-box event, and 2 a selectBox
	 * event that leaves for the store.
	 */
	@Override
	protected void callback(EventResult arg0, Object sender) {
		super.callback(arg0, sender);
		if (arg0.event == 0) {
			// Accepting the mb box performs the real append.
			if (sender == mb) {
				mb.destroy();
				reqAppend(true);
			} else if (arg0.value > -1) {
				if (sender == btnLayout) {
					switch (arg0.value) {
					case 0:
						reqAppend(true);
						break;
					case 1:
						helpBox = new MessageBox();
						helpBoxDraw = new HelpBox((byte) 5);
						helpBox.init(helpBoxDraw);
						helpBox.setTitleIcon(R.drawable.smithy_help_title_icon);
						activity.show(new TipActivity(helpBox, this));
						break;
					case 3:
						// Button 3 opens a buy box for the item at index 1 of item type 1, with
						// one price entry whose second value is that item's buy price. buyItem is
						// remembered so doing() can place the stone once the purchase reply
						// arrives.
						ItemValue vo = ItemSimple.getInstance().getItemsArrayByType(1).getByIndex(1);
						StoreItemVo iv = new StoreItemVo(vo);
						iv.prices = new int[1][2];
						iv.prices[0][0] = 0;
						iv.prices[0][1] = vo.getBuyPrice();
						buyItem = vo;
						activity.show(new TipActivity(new SmithyBuyItem(iv, this), this));
						break;
					}
				}else if (sender == itemBtns) {
					tempItem = smithyItems.getByIndex(arg0.value);
					// Tapping a filled slot empties it. Tapping an empty slot filters the
					// equipment list to the type that fits that slot, using the same type codes as
					// addEquipItem.
					if (tempItem != null) {
						removeItem(arg0.value);
					} else {
						switch (arg0.value) {
						case 0:
							smithyEquipList.setMaySelectType((byte) 1);
							break;
						case 1:
							smithyEquipList.setMaySelectType((byte) 3);
							break;
						case 2:
							smithyEquipList.setMaySelectType((byte) 2);
							break;
						}
					}
					tempItem = null;
				} else if (sender == selectBox) {
					if (arg0.value > -1) {
						selectStone[1] = arg0.value;
						tempItem = selectBox.getItems().getByIndex(selectStone[1]);
						// The chosen stone goes into the slot recorded in selectStone[0], and the
						// pending pick is then cleared; the box is destroyed whether or not an
						// item was chosen.
						smithyItems.replaceByIndex(selectStone[0], tempItem);
						reqAppend(false);
						selectStone[0] = -1;
						selectStone[1] = -1;
						tempItem = null;
					}
					selectBox.destroy();
					selectBox = null;
				} else if (sender == smithyEquipList) {
					selectedItemIndex = arg0.value;
					if (smithyEquipList.getItemArray().getByIndex(arg0.value) != null) {
						addEquipItem(smithyEquipList.getItemArray().getByIndex(arg0.value));
					}
				} else if (sender == itemBox) {
					// Only result 56 from itemBox clears the equipment slot and closes the box.
					if (arg0.value == 56) {
						removeItem(0);
						itemBox.destroy();
						itemBox = null;
					}
				}
			}
		} else if (arg0.event == 1) {
			if (sender == buyItemBox) {
				if (stoneBox != null) {
					stoneBox.destroy();
					stoneBox = null;
				}
			}
		} else if (arg0.event == 2) {
			if (sender == selectBox) {
				selectBox.destroy();
				// Cleans this screen before replacing it with the store view.
				activity.clean();
				activity.replace(new StoreView());
			}
		}
	}

	/**
	 * Releases the images this screen loaded and its two box styles; the image fields are nulled,
	 * so no drawing may follow.
	 */
	@Override
	public void clean() {
		super.clean();
		imgStrengthRate.recycle();
		imgStrengthRate = null;
		imgStrPer.recycle();
		imgStrPer = null;
		imgStrengthRateBg.recycle();
		imgStrengthRateBg = null;
		imgStrSucIco.recycle();
		imgStrSucIco = null;
		imgSmithyAppendIcos.recycle();
		imgSmithyAppendIcos = null;
		boxes.destroyBoxPop2();
		boxes.destroyBoxQ4();

	}

	/**
	 * Polls itemHandler once per frame; each enable flag is cleared before its data is used, so
	 * each reply is handled once.
	 */
	@Override
	public void doing() {
		super.doing();
		if (sucPerChange) {
			playerStrPer.nextFrame();
			if (playerStrPer.isLastFrame()) {
				sucPerChange = false;
			}
		}
		if (itemHandler.appendEnable) {
			itemHandler.appendEnable = false;
			WaitingShow.cancel();
			// Option 0 plays sfx_203, sets flag 1 and re-requests the equipment's bonuses; any
			// other option plays sfx_204 and sets flag 2. Either way, time restarts at 0.
			if (itemHandler.appendOption == 0) {
				SoundManager.getInstance().playEffect(R.raw.sfx_203);
				flag = 1;
				time = 0;
				reqAppendPro(smithyItems.getByIndex(0));
			} else {
				SoundManager.getInstance().playEffect(R.raw.sfx_204);
				flag = 2;
				time = 0;
			}
			// The list and slots are refreshed before the new preview, because the append may have
			// used up stones or changed the equipment.
			smithyEquipList.resume();
			initStone();
			reqAppend(false);
		}
		if (itemHandler.appendSucEnable) {
			itemHandler.appendSucEnable = false;
			// The percentage animation restarts only when the total actually changes, for example
			// from 40 to 55; a repeated 55 does not replay it.
			if (sucTotalRate != sucRates[0]) {
				sucPerChange = true;
				Debug.i("StrengthFunction：sucPerChange=" + sucPerChange);
				playerStrPer.setCurrentFrame(0);
			}
			sucTotalRate = sucRates[0];
			appendGold = itemHandler.appendGold;
		}
		if (itemHandler.equipAppendProEnable) {
			itemHandler.equipAppendProEnable = false;
			// Option 0 stores the bonuses and option 1 hides them; any other option leaves the
			// previous values.
			if (itemHandler.equipAppendProOption == 0) {
				appendPro = itemHandler.appendPros;
			} else if (itemHandler.equipAppendProOption == 1) {
				appendPro = null;
			}
		}
		if (itemHandler.buyItemEnable) {
			itemHandler.buyItemEnable = false;
			WaitingShow.cancel();
			if (itemHandler.buyItemOption == 0) {
				smithyEquipList.resume();
				if (buyItem != null) {
					// The stone is fetched again through getItemFromBag rather than taken from
					// buyItem, and it is placed without the fly animation.
					addEquipItem(getItemFromBag(ItemSimple.getInstance().getItemsArrayByType(
							1).getByIndex(1)), false);
					buyItem = null;
				}
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		drawFlyItem(g);
		Rectangle r = itemBtns.getRectangle(0);
		// The player animation is centred on the equipment slot.
		drawPlayer(g, r.x + r.w / 2, r.y + r.h / 2);
	}

	@Override
	public void drawContent(Graphics g) {
		if(Region.isEn()){
			HighGraphics.drawImage(g, imgSmithyTitleTexts, 210, 89, 0, 56, 81, 44, Graphics.HCENTER);
		}else{
			HighGraphics.drawImage(g, imgSmithyTitleTexts, 210, 89, 0, 78, 98, 26, Graphics.HCENTER);
		}
		boxes.draw(g, (byte) 54, 32, 271, 120, 124);

		boxes.draw(g, (byte) 56, 44, 300, 94, 84);

		HighGraphics.drawImage(g, imgSmithyAppendIcos, 92, 284, 0, 0, 116, 20, 3);
		HighGraphics.drawImage(g, imgSmithyAppendIcos, 92, 286, 0, 20, 116, 20, 3);
		HighGraphics.drawImage(g, imgSmithyAppendIcos, 92, 286, 0, 40, 116, 20, 3);

		// Labels and values pair in a fixed cross order: label 1 with appendPro[3], label 2 with
		// appendPro[1], label 0 with appendPro[0] and label 3 with appendPro[2].
		if (appendPro != null) {
			String[] stringArray = Strings.getStringArray(R.array.user_pro);
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, stringArray[1], 99, 310, 8, 0xf6ff);
			HighGraphics.drawString(g, stringArray[2], 99, 327, 8, 0xf6ff);
			HighGraphics.drawString(g, stringArray[0], 99, 344, 8, 0xf6ff);
			HighGraphics.drawString(g, stringArray[3], 99, 361, 8, 0xf6ff);
			HighGraphics.drawString(g, "+" + appendPro[3], 101, 310, 0x90ff00);
			HighGraphics.drawString(g, "+" + appendPro[1], 101, 327, 0x90ff00);
			HighGraphics.drawString(g, "+" + appendPro[0], 101, 344, 0x90ff00);
			HighGraphics.drawString(g, "+" + appendPro[2], 101, 361, 0x90ff00);
			g.setFont(SimpleUtil.SMALL_FONT);
		}
		drawGold(g, 157, 305, appendGold);
		drawSucRate(g, 21, 107, 154, 134);
	}

	@Override
	protected void drawGuide(Graphics g) {
		// Guide steps follow the fill order: first pick equipment, then point at the
		// strength-stone slot, then at the append button.
		if (smithyItems.getByIndex(0) == null) {
			activity.drawGuide(g, 10, 478, 120);
		} else if (smithyItems.getByIndex(2) == null) {
			activity
					.drawGuide(g, 5, itemBtns.getRectangle(2).x
							+ itemBtns.getRectangle(2).w / 2, itemBtns.getRectangle(2).y);
		} else {
			activity.drawGuide(g, 6, btnLayout.getRectangle(0).x
					+ btnLayout.getRectangle(0).w / 2, btnLayout.getRectangle(0).y);
		}
	}

	@Override
	public void drawImageWidget(Graphics g, ImageWidget imageWidget, int mouseX, int mouseY) {
		imageWidget.draw(g, mouseX, mouseY, imageWidget.scale, imageWidget.module.clipX,
				imageWidget.module.clipY, imageWidget.module.clipW, imageWidget.module.clipH,
				imageWidget.rotate);
	}

	/**
	 * Draws the btnLayout buttons; isSelect picks the lower half of each two-state image and the
	 * pressed module.
	 */
	@Override
	public void drawLayoutItem(Graphics g, int eleIndex, int x, int y, int w, int h, boolean isSelect) {
		switch (eleIndex) {
			case 0:
				HighGraphics.drawImage(g, imgBtnSmithyBg2, w / 2+x, h / 2+y, 3);
				HighGraphics.drawImage(g, imgBtn2tRosy, x + w / 2, y + h / 2, 0, isSelect?imgBtn2tRosy.getHeight()/2:0, imgBtn2tRosy.getWidth(), imgBtn2tRosy.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
				smithyBtnModules.drawModule(g, x + w / 2, y + h / 2, isSelect?5:4, Graphics.VCENTER | Graphics.HCENTER);
				break;
			case 1:
				HighGraphics.drawImage(g, imgBtnSmithyBg1, w / 2+x, h / 2+y, 3);
				HighGraphics.drawImage(g, imgBtns2ty, x + w / 2, y + h / 2, 0, isSelect?imgBtns2ty.getHeight()/2:0, imgBtns2ty.getWidth(), imgBtns2ty.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
				smithyBtnModules.drawModule(g, x + w / 2, y + h / 2, isSelect?9:8, Graphics.VCENTER | Graphics.HCENTER);
				break;
			case 2:
				// Cases 2 and 3 draw the same buy button, and isSelect shifts the source down by
				// the button height.
				HighGraphics.drawImage(g, imgBtnSmithyBuy, x + w / 2, y + h / 2, 0, isSelect ? h : 0, w, h, 3);
				HighGraphics.drawImage(g, imgSmithyIcons, x + 16, y + h / 2, 30, 0, 30, 30, 3);
				if(Region.isEn()){
					HighGraphics.drawImage(g, imgSmithyTexts, x + 45, y + h / 2, 58, isSelect ? 27 : 3, 33, 24, 3);
				}else{
					HighGraphics.drawImage(g, imgSmithyTexts, x + 45, y + h / 2, 39, 0, 39, 22, 3);
				}
				break;
			case 3:
				HighGraphics.drawImage(g, imgBtnSmithyBuy, x + w / 2, y + h / 2, 0, isSelect ? h : 0, w, h, 3);
				HighGraphics.drawImage(g, imgSmithyIcons, x + 16, y + h / 2, 30, 0, 30, 30, 3);
				if(Region.isEn()){
					HighGraphics.drawImage(g, imgSmithyTexts, x + 45, y + h / 2, 58, isSelect ? 27 : 3, 33, 24, 3);
				}else{
					HighGraphics.drawImage(g, imgSmithyTexts, x + 45, y + h / 2, 39, 0, 39, 22, 3);
				}
				break;
		}
	}

	@Override
	public void drawUIEditor(Graphics g, short arg1, int arg2, int arg3, short arg4, short arg5) {
	}

	/**
	 * Reconciles the slots with current data before the first preview.
	 */
	@Override
	public void init() {
		super.init();
		initStone();
		reqAppend(false);
	}

	/**
	 * If EquipList already holds a selected item, it is appended to the slots and its bonuses are
	 * requested.
	 */
	@Override
	protected void initEquipList() {
		super.initEquipList();
		if(EquipList.getSelItems()[0] != null){
			smithyItems.append(EquipList.getSelItems()[0]);
			reqAppendPro(smithyItems.getByIndex(0));
		}
	}

	/**
	 * Emptying slot 0 resets rates and gold directly rather than requesting a preview, since
	 * isCanAppend would fail without equipment; emptying another slot re-requests the preview.
	 */
	@Override
	protected void removeItem(int index) {
		smithyItems.remove(index);
		if (index == 0) {
			initValue();
		} else {
			reqAppend(false);
		}
		equipListDel(index);
	}
}

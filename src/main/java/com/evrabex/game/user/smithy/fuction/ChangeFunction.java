/*
 * Runs the smithy's equipment change screen, where two slots take items picked from a change equip
 * list and a confirmed change sends both items to the item handler. The constructor requests the
 * cost. Replies arrive later as flags on the item handler, which doing() polls each frame: cost
 * replies fill the gold figure, and change replies refresh the slots or mark failure. Slot, list
 * and button events come through callback(), which routes by the host that raised them. Drawing
 * layers the base screen, the flying item animation and the player figure centred between the two
 * slots.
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
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.smithy.euqip.ChangeEquipList;
import com.evrabex.game.user.smithy.popbox.HelpBox;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*装备转换*/
public class ChangeFunction extends SmithyFunction {

    /**
     * Gold cost drawn under the slots, filled from the cost reply in doing().
     */
    private int useGold;
    /**
     * Coin cost, set together with useGold from the same cost reply.
     */
    private int useCoin;
    /**
     * Slot most recently filled by addEquipItem; when both slots are full it picks which one gets
     * overwritten.
     */
    private int lastAddIndex;
    /**
     * Starts false and is sent with every change request.
     */
    private boolean changeInlay;
    private Image imgSmithyChangeIcos;

    public ChangeFunction(Smithy smithy) {
        super(smithy);
        smithyItems = new ItemsArray((short) 2, true);
        imgSmithyChangeIcos = ImagesUtil.createImage(R.drawable.change_icos);
        // Button order must match ChangeBtn: the first rectangle is CHANGE (0), the second is HELP
        // (1).
        btnLayout.addItem(164, 343, 89, 44);
        btnLayout.addItem(302, 356, 65, 32);
        // Slot 0 is the left rectangle and slot 1 the right; draw() uses both to place the player
        // between them.
        itemBtns.addItem(70, 200, 60, 60);
        itemBtns.addItem(290, 200, 60, 60);
        itemBtns.setIAbsoluteLayoutItem(new IAbsoluteLayoutItem() {
            public void drawLayoutItem(Graphics g, int idx, int x, int y, int w, int h, boolean focus) {
                // The sprite sheet holds 82-pixel frames, so a focused slot shows the frame at x
                // 82 and an unfocused one the frame at x 0.
                HighGraphics.drawImage(g, imgItemSelectedBg, x + w / 2, y + h / 2, focus ? 82 : 0, 0, 82, 82, 3);
                ItemValue itemValue = smithyItems.getByIndex(idx);
                if (itemValue != null) {
                    itemValue.draw(g, x + w / 2, y + h / 2, true);
                    if (Region.isVN()) {
                        g.setFont(SimpleUtil.SSMALL_FONT);
                    }
                    byte strengthLevel = itemValue.getItemBase().getStrengthLevel();
                    // The label sits under the slot; strength level 3 gives "Name+3", and level 0
                    // shows the bare name.
                    UIUtil.drawTraceString(g, itemValue.getItemBase().getName() + (strengthLevel > 0 ? "+" + strengthLevel : ""), 0, x + w / 2, y + h - 2, 0xc2f4ff, 0x13454, 1);
                    // Bound items get an overlay at the slot's lower-left corner, taken from a
                    // different part of the sheet for the English region.
                    if (itemValue.getItemBase().isBind()) {
                        if (Region.isEn()) {
                            HighGraphics.drawImage(g, imgItemSelectedBg, x + w / 2 - 29, y + h / 2 + 29, 248, 58, 54, 19, 36);
                        } else {
                            HighGraphics.drawImage(g, imgItemSelectedBg, x + w / 2 - 29, y + h / 2 + 29, 280, 0, 20, 82, 36);
                        }
                    }
                }
            }
        });
        smithyEquipList = new ChangeEquipList(smithy);
        smithyEquipList.setEventCallback(this);
        changeInlay = false;
        msgTips = Strings.getStringArray(R.array.smithy_change_msg);
        // The cost reply comes back later through equipChangeCostEnable, which doing() handles.
        reqConst();
    }

    /**
     * Both slots must hold an item; otherwise the first tip message is shown and the change is
     * refused.
     */
    private boolean checkChange() {
        if (smithyItems.getByIndex(0) == null || smithyItems.getByIndex(1) == null) {
            MessageManager.getInstance().addMessageItem(new MessageItem(msgTips[0]));
            return false;
        }
        return true;
    }

    private void reqConst() {
        itemHandler.reqEquipChangeCost();
    }

    /**
     * Clears the slot and tells the equip list through equipListDel, so the list no longer shows
     * that item as picked.
     */
    protected void removeItem(int selectedItemIndex) {
        smithyItems.remove(selectedItemIndex);
        equipListDel(selectedItemIndex);
    }

    protected void addEquipItem(ItemValue itemValue) {
        // Duplicates and items whose type differs from the first selected item are ignored without
        // changing any slot.
        if (isExisted(itemValue) || !isSameType(itemValue)) {
            return;
        }
        int index = -1;
        for (int i = 0; i < smithyItems.getMaxCount(); i++) {
            // The index guard makes the loop fill only the first empty slot, even when both slots
            // are empty.
            if (smithyItems.getByIndex(i) == null && index == -1) {
                smithyItems.replaceByIndex(i, itemValue);
                lastAddIndex = i;
                index = i;
            }
        }
        // When both slots are full, the slot not filled last is overwritten; with lastAddIndex 0,
        // slot 1 is replaced and lastAddIndex becomes 1, so repeated picks alternate between the
        // slots.
        if (index == -1) {
            if (lastAddIndex == 0) {
                smithyItems.replaceByIndex(1, itemValue);
                lastAddIndex = 1;
                index = 1;
            } else {
                smithyItems.replaceByIndex(0, itemValue);
                lastAddIndex = 0;
                index = 0;
            }
        }
        if (index > -1) {
            flyItem = itemValue;
            Rectangle rectangle = itemBtns.getRectangle(index);
            // The flying item heads to the centre of the chosen slot's rectangle.
            flyDoing.addEndPoint(new Point(rectangle.x + rectangle.w / 2, rectangle.y + rectangle.h / 2));
            flyDoing.startFly();
        }
        equipListAdded(index, itemValue);
    }

    public void draw(Graphics g) {
        super.draw(g);
        drawFlyItem(g);
        Rectangle rs = itemBtns.getRectangle(0);
        Rectangle re = itemBtns.getRectangle(1);
        // Midpoint of the gap between the slots: with rectangles at x 70 (w 60) and x 290, fx =
        // 130 + (290 - 130) / 2 = 210, and y = 200 + 30 = 230.
        int fx = rs.x + rs.w + (re.x - rs.x - rs.w) / 2;
        drawPlayer(g, fx, rs.y + rs.h / 2);
    }

    public void drawContent(Graphics g) {
        // Each region uses different cut-outs of the change icon sheet at fixed screen positions.
        drawGold(g, 157, 298, useGold);
        if (Region.isEn()) {
            HighGraphics.drawImage(g, imgSmithyChangeIcos, 208, 230, 206, 77, 109, 90, 3);
            HighGraphics.drawImage(g, imgSmithyChangeIcos, 208, 150, 0, 0, 255, 29, 3);
        } else if (Region.isVN()){
            HighGraphics.drawImage(g, imgSmithyChangeIcos, 208, 230, 206, 77, 109, 90, 3);
            HighGraphics.drawImage(g, imgSmithyChangeIcos, 208, 150, 3, 0, 255, 29, 3);
        } else {
            HighGraphics.drawImage(g, imgSmithyChangeIcos, 208, 230, 210, 44, 114, 90, 3);
            HighGraphics.drawImage(g, imgSmithyChangeIcos, 208, 150, 0, 9, 230, 28, 3);
        }
        if (Region.isEn()) {
            HighGraphics.drawImage(g, imgSmithyTitleTexts, 208, 89, 0, 100, 151, 22, 1);
        } else {
            HighGraphics.drawImage(g, imgSmithyTitleTexts, 208, 89, 0, 104, 98, 26, 1);
        }
    }

    protected void callback(EventResult eventResult, Object host) {
        super.callback(eventResult, host);
        // Only event 0 is handled; a value of 0 or more is the index of the pressed button, list
        // row or slot.
        if (eventResult.event != 0) {
            return;
        }
        if (eventResult.value > -1) {
            if (host == btnLayout) {
                switch (eventResult.value) {
                    case ChangeBtn.CHANGE:
                        if (checkChange()) {
                            // Before confirmation, pressing change marks guide step 4 finished and
                            // opens a query box whose callback comes back with mb as host.
                            activity.setGuideFinish(4);
                            mb = new MessageBox();
                            mb.initQuery(msgTips[1]);
                            activity.show(new TipActivity(mb, this));
                        }
                        break;
                    case ChangeBtn.HELP:
                        helpBox = new MessageBox();
                        helpBoxDraw = new HelpBox((byte) 3);
                        helpBox.init(helpBoxDraw);
                        helpBox.setTitleIcon(R.drawable.smithy_help_title_icon);
                        activity.show(new TipActivity(helpBox, this));
                        break;
                }
            } else if (host == smithyEquipList) {
                if (smithyEquipList.getItemArray().getByIndex(eventResult.value) != null) {
                    addEquipItem(smithyEquipList.getItemArray().getByIndex(eventResult.value));
                }
            } else if (host == itemBtns) {
                // Tapping a slot clears it, whether or not it holds an item.
                if (eventResult.value > -1) {
                    selectedItemIndex = eventResult.value;
                    removeItem(selectedItemIndex);
                    return;
                }
            } else if (host == itemBox) {
                // Only this value from the item box clears the previously selected slot and closes
                // the box.
                if (eventResult.value == 56) {
                    removeItem(selectedItemIndex);
                    itemBox.destroy();
                    itemBox = null;
                    return;
                }
            }
        }
        // Reached for any event-0 callback from the confirm box, whatever its value; the box is
        // destroyed first, then both slots are sent and a waiting indicator stays up until doing()
        // sees the reply.
        if (host == mb) {
            mb.destroy();
            mb = null;
            itemHandler.reqEquipChange(smithyItems.getByIndex(0), smithyItems.getByIndex(1), changeInlay);
            WaitingShow.show();
        }
    }

    public void doing() {
        super.doing();
        // Each flag is cleared as it is read, so each reply is handled exactly once.
        if (itemHandler.equipChangeEnable) {
            itemHandler.equipChangeEnable = false;
            WaitingShow.cancel();
            Debug.i("StrengthItemMove.result=" + itemHandler.equipChangeError + "  option=" + itemHandler.equipChangeOption);
            // Option 0 reloads the slots from the item stores, sets flag 1 and plays the success
            // sound; any other option sets flag 2 and plays the other sound.
            if (itemHandler.equipChangeOption == 0) {
                initEquip();
                flag = 1;
                SoundManager.getInstance().playEffect(R.raw.sfx_203);
                smithyEquipList.resume();
            } else {
                flag = 2;
                SoundManager.getInstance().playEffect(R.raw.sfx_204);
            }
        }
        if (itemHandler.equipChangeCostEnable) {
            itemHandler.equipChangeCostEnable = false;
            useGold = itemHandler.costGold;
            useCoin = itemHandler.costCoin;
        }
    }

    /**
     * Compares ptype and subtype with the list's first selected item; if nothing is selected yet,
     * any item is accepted, and the empty branch means a match.
     */
    protected boolean isSameType(ItemValue itemValue) {
        ItemValue selfItem = smithyEquipList.getFristSelectItemValue();
        if (selfItem != null) {
            byte ptype = selfItem.getItemBase().getPtype();
            byte subtype = selfItem.getItemBase().getSubtype();
            if (ptype == itemValue.getItemBase().getPtype() && subtype == itemValue.getItemBase().getSubtype()) {
            } else {
                MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.smithy_same_type)));
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces each slot's item with the current copy from the equipped items (looked up by index
     * using the key) or the bag (by key); slots whose item is gone are cleared through removeItem.
     */
    public void initEquip() {
        for (int i = 0; i < smithyItems.getMaxCount(); i++) {
            ItemValue itemValue = smithyItems.getByIndex(i);
            if (itemValue != null) {
                ItemValue item = null;
                if (itemValue.isEquiped()) {
                    item = EquipedItems.getInstance().getByIndex(itemValue.getKey());
                } else {
                    item = BagItems.getInstance().getByKey(itemValue.getKey());
                }
                if (item == null) {
                    removeItem(i);
                } else {
                    smithyItems.replaceByIndex(i, item);
                    equipListAdded(i, item);
                }
            }
        }
    }

    /**
     * Guide 11 points at a fixed spot while both slots are empty, guide 12 points at the change
     * button once both are full, and nothing is drawn while only one slot is filled.
     */
    protected void drawGuide(Graphics g) {
        if (smithyItems.getByIndex(0) == null && smithyItems.getByIndex(1) == null) {
            activity.drawGuide(g, 11, 478, 120);
        } else if (smithyItems.getByIndex(0) != null && smithyItems.getByIndex(1) != null) {
            activity.drawGuide(g, 12, btnLayout.getRectangle(ChangeBtn.CHANGE).x + btnLayout.getRectangle(ChangeBtn.CHANGE).w / 2, btnLayout.getRectangle(ChangeBtn.CHANGE).y);
        }
    }

    @Override
    public void init() {

    }

    /**
     * Releases the change icon sheet loaded in the constructor after the base cleanup.
     */
    public void clean() {
        super.clean();
        imgSmithyChangeIcos.recycle();
        imgSmithyChangeIcos = null;
    }

    /**
     * Button sprites stack two states vertically: the top half is drawn normally and the bottom
     * half when focused, with matching text modules 6/7 for change and 8/9 for help.
     */
    public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isFocused) {
        switch (index) {
            case ChangeBtn.CHANGE:
                HighGraphics.drawImage(g, imgBtnBg2t1, x + w / 2, y + h / 2, 3);
                HighGraphics.drawImage(g, imgBtn2tRosy, x + w / 2, y + h / 2, 0, isFocused ? imgBtn2tRosy.getHeight() / 2 : 0, imgBtn2tRosy.getWidth(), imgBtn2tRosy.getHeight() / 2, 3);
                smithyBtnModules.drawModule(g, x + w / 2, y + h / 2, isFocused ? 7 : 6, 3);
                break;
            case ChangeBtn.HELP:
                HighGraphics.drawImage(g, imgBtns2ty, x + w / 2, y + h / 2, 0, isFocused ? imgBtns2ty.getHeight() / 2 : 0, imgBtns2ty.getWidth(), imgBtns2ty.getHeight() / 2, 3);
                smithyBtnModules.drawModule(g, x + w / 2, y + h / 2, isFocused ? 9 : 8, 3);
                break;
        }
    }

    /**
     * Button indices in the order the constructor adds them to btnLayout.
     */
    private static class ChangeBtn {
        private static final byte CHANGE = 0;
        private static final byte HELP = 1;
    }
}

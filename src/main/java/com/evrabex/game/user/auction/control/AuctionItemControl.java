/*
 * Lets the player put one of their bag items up for auction and view or cancel their own current
 * listings. The constructor lays out five buttons in a left column and a list of the player's
 * auctions on the right. It then opens the bag picker and requests the first page of listings.
 * Each button opens a popup inside a TipActivity with this object as the listener, and
 * eventCallback tells the results apart by comparing `arg` with the popup field that produced
 * them. Those results fill the draft `auctionItem`. `doing` polls flags that `auctionHandler` sets
 * when server replies arrive, then resets the draft or reloads the list.
 */
package com.evrabex.game.user.auction.control;

import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.data.auction.AuctionItem;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.menu.Menu;
import com.evrabex.data.menu.MenuArray;
import com.evrabex.game.user.auction.AuctionView;
import com.evrabex.game.user.auction.popbox.AuctionItemBox;
import com.evrabex.game.user.auction.popbox.BagShowBox;
import com.evrabex.game.user.auction.popbox.SelectAuctionTime;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.control.popbox.NumberInputBox;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AuctionItemControl extends AuctionControl {

    /**
     * Values for `flag`, which tells eventCallback which field the shared `numberInputBox` result
     * belongs to: bid price, buyout price, or the count of the chosen stack.
     */
    public static final byte FLAG_AUCTION_PRICE = 1;
    public static final byte FLAG_A_PRICE = 2;
    public static final byte FLAG_ITEM_COUNT = 3;

    private Image imgAuctionIcos2;
    private Image imgAuctionIcos4;
    private Image imgBtnBg4t1;
    private Image imgBtn4ty;
    private Image imgAuctionLine;
    private Image imgAuctionBtnText;

    /**
     * Draft listing that `reqAuction` sends. It holds the bag key, the count, both prices and the
     * duration in hours, and is replaced by a fresh instance after a successful submit.
     */
    private AuctionItem auctionItem;
    /**
     * Item shown in slot 0 and used for the fee. It is null until an item is chosen, and while it
     * is null the price buttons only show a prompt.
     */
    private ItemValue auctionItemValue;

    /**
     * Non-null while the bag picker is open; set to null as soon as an item is picked from it.
     */
    private BagShowBox bagShowBox;

    private SelectAuctionTime timeSelectBox;

    /**
     * One input box is reused for all three number inputs, so `flag` must be set before each is
     * opened.
     */
    private NumberInputBox numberInputBox;
    /**
     * Copy of a multi-item stack, kept only while the player enters how many of it to list.
     */
    private ItemValue selectItem;
    private byte flag;

    public AuctionItemControl(AuctionView window) {
        super(window);
        imgAuctionIcos2 = ImagesUtil.createImage(R.drawable.auction_icos_2);
        imgAuctionIcos4 = ImagesUtil.createImage(R.drawable.auction_icos_4);
        imgBtnBg4t1 = ImagesUtil.createImage(R.drawable.btn_bg_4t_1);
        imgBtn4ty = ImagesUtil.createImage(R.drawable.btn_4t_y);
        imgAuctionLine = ImagesUtil.createImage(R.drawable.auction_line);
        imgAuctionBtnText = ImagesUtil.createImage(R.drawable.auction_btn_text);

        // 0 物品选项 1 竞拍价 2 一口价 3 拍卖时限 4 确定
        btnLayout.addItem(31, 85, 164, 105);
        btnLayout.addItem(31, 195, 164, 48);
        btnLayout.addItem(31, 243, 164, 48);
        btnLayout.addItem(31, 296, 164, 60);
        btnLayout.addItem(54, 396, 120, 41);

        //拍卖列表
        auctionBtn.addItem(202, 93, 210, 29);
        auctionBtn.addItem(412, 93, 52, 29);
        auctionBtn.addItem(464, 93, 83, 29);
        auctionBtn.addItem(449, 93, 98, 29, false);
        auctionBtn.addItem(547, 93, 196, 29);

        // The list is given the inherited `itemList`, so pages that the handler loads into it show
        // here.
        auctionList = new AuctionList(new Rectangle(200, 90, 568, 330), auctionBtn, false);
        auctionList.setItemList(itemList);
        auctionList.setAuctionControl(this);

        boxes.loadBoxImg21();

        auctionItem = new AuctionItem();
        // `sv.itemType` is set from the first entry of the first auction menu. The bag picker then
        // opens straight away and page 1 of the player's listings is requested.
        init();
        sv.itemType = ((Menu[]) MenuArray.getAuctionMenus().get(0))[0].id;
        
        initBagShowBox();
        reqItemList();
    }

    /** 计算拍卖费用 **/
    private int getAuctionPrice(int time, ItemValue itemValue) {
        // The fee grows in 8-hour steps by integer division: 8h gives 1 step, 24h gives 3, 48h
        // gives 6. For example, a stack of 5 with a base money of 10 listed for 24h costs 5*10*3 =
        // 150.
        int stall = time / 8;
        return itemValue.getCount() * itemValue.getItemBase().getMoney() * stall;
    }

    private void reqCancelBid() {
        // `selectIndex` must point to a row in the current page; `showItemBox` sets it before the
        // cancel confirmation can appear.
        auctionHandler.reqCancelBid(itemList.list.get(selectIndex).auctionId);
    }

    private void setAuctionItem(ItemValue itemValue) {
        // Copies the bag key and count into the draft; the count is narrowed to short.
        auctionItem.itemIndex = itemValue.getKey();
        auctionItemValue = itemValue;
        auctionItem.count = (short) itemValue.getCount();
    }

    @Override
    public void destroy() {
        // Frees the six images loaded in the constructor and the box images loaded with
        // `loadBoxImg21`.
        super.destroy();
        imgAuctionIcos2.recycle();
        imgAuctionIcos2 = null;
        imgAuctionIcos4.recycle();
        imgAuctionIcos4 = null;
        imgBtnBg4t1.recycle();
        imgBtnBg4t1 = null;
        imgBtn4ty.recycle();
        imgBtn4ty = null;
        imgAuctionLine.recycle();
        imgAuctionLine = null;
        imgAuctionBtnText.recycle();
        imgAuctionBtnText = null;
        boxes.destroyBoxImg21();
    }

    @Override
    public void doing() {
        super.doing();

        // These flags are set when server replies arrive and are read each frame. Each is cleared
        // before it is acted on, so a reply is handled once. Option 0 clears the draft and reloads
        // page 1, and the handler's message is shown whatever the option.
        if (auctionHandler.addAuctionItemEnable) {
            auctionHandler.addAuctionItemEnable = false;
            if (auctionHandler.addAuctionItemOption == 0) {
                auctionItem = new AuctionItem();
                auctionItemValue = null;
                itemList.page.setCurrentPage(1);
                reqItemList();
            }
            MessageManager.getInstance().addMessageItem(new MessageItem(auctionHandler.addAuctionItemError));
        }

        // Only cleared here; the list reply needs no extra work in this control.
        if (auctionHandler.myAuctionListEnable) {
            auctionHandler.myAuctionListEnable = false;
        }

        if (auctionHandler.cancelBidEnable) {
            // The selection is dropped whatever the outcome. Only option 0 reloads page 1 so that
            // a cancelled listing disappears.
            selectIndex = -1;
            auctionHandler.cancelBidEnable = false;
            if (auctionHandler.cancelBidOption == 0) {
                itemList.page.setCurrentPage(1);
                reqItemList();
            }
        }
    }

    @Override
    public void draw(Graphics g) {
        // The panel behind the left button column is drawn before `super.draw`, so the buttons end
        // up on top of it.
        super.boxes.draw(g, (byte) 46, 31, 90, 164, 359);
        super.draw(g);
    }

    @Override
    public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h, boolean isSelect) {
        // Centre of the layout cell, used to place the item slot.
        int tempX = x + w / 2;
        int tempY = y + h / 2;
        g.setFont(SimpleUtil.SSMALL_FONT);
        switch (id) {
            case 0:
                // The slot sprite is a strip of 82x82 frames; source x 82 picks the highlighted
                // frame.
                HighGraphics.drawImage(g, imgItemSelectBg, tempX, tempY, (isSelect ? 82 : 0), 0, 82, 82,
                        Graphics.HCENTER | Graphics.VCENTER);
                if (auctionItemValue != null) {
                    auctionItemValue.draw(g, tempX, tempY, true);
                    // The count label is drawn only for stacks larger than one.
                    if (auctionItemValue.getCount() > 1) {
                        HighGraphics.drawString(g, new StringBuilder().append(auctionItemValue.getCount()).toString(),
                                tempX + 28, tempY + 28, Graphics.RIGHT | Graphics.BOTTOM, 0x00FFFFFF);
                    }
                    String value = auctionItemValue.getItemBase().getName();
                    HighGraphics
                            .drawString(g, value, tempX, tempY + 33, Graphics.HCENTER, 0x00FFFFFF);
                }
                HighGraphics.drawImage(g, imgAuctionLine, x + w / 2, y + h - 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 1:
                // The label crop from the sprite sheet and its offset depend on the region's
                // language.
                if (Region.isEn()) {
                    HighGraphics.drawImage(g, imgAuctionIcos2, x + 5, y + 7, 39, 0, 59, 36, Graphics.TOP
                            | Graphics.LEFT);
                } else if (Region.isVN()) {
                    HighGraphics
                            .drawImage(g, imgAuctionIcos2, x + 5, y + 7, 0, 21, 57, 19, Graphics.TOP | Graphics.LEFT);
                } else {
                    HighGraphics
                            .drawImage(g, imgAuctionIcos2, x + 10, y + 17, 3, 23, 49, 16, Graphics.TOP | Graphics.LEFT);
                }
                // Field background behind the price text; the same crop is used for the bid and
                // buyout rows.
                HighGraphics.drawImage(g, imgAuctionIcos4, x + 62, y + 17, 0, 24, 92, 20, Graphics.TOP | Graphics.LEFT);
                HighGraphics.drawString(g, new StringBuilder().append(auctionItem.aucPrice).toString(), x + 70,
                        y + 17, 0x00FFFFFF);
                break;
            case 2:
                if (Region.isEn()) {
                    HighGraphics.drawImage(g, imgAuctionIcos2, x, y + 10, 0, 0, 38, 36, Graphics.TOP
                            | Graphics.LEFT);
                } else if (Region.isVN()) {
                    HighGraphics
                            .drawImage(g, imgAuctionIcos2, x + 5, y + 17, 0, 2, 55, 18, Graphics.TOP | Graphics.LEFT);
                } else {
                    HighGraphics
                            .drawImage(g, imgAuctionIcos2, x + 10, y + 17, 1, 4, 49, 16, Graphics.TOP | Graphics.LEFT);
                }
                HighGraphics.drawImage(g, imgAuctionIcos4, x + 62, y + 17, 0, 24, 92, 20, Graphics.TOP | Graphics.LEFT);
                HighGraphics.drawString(g, new StringBuilder().append(auctionItem.aPrice).toString(), x + 70, y + 17,
                        0x00FFFFFF);
                break;
            case 3:
                // Row 3 draws two rows. The duration with its dropdown arrow sits in the cell, and
                // the fee row is drawn below it, starting at y+h.
                HighGraphics.drawImage(g, imgAuctionLine, x + w / 2, y, Graphics.HCENTER | Graphics.VCENTER);
                if (Region.isEn()) {
                    HighGraphics
                            .drawImage(g, imgAuctionIcos2, x + 6, y + 10, 98, 0, 39, 20);
                } else if (Region.isVN()) {
                    HighGraphics.drawImage(g, imgAuctionIcos2, x, y + 10, 60, 12, 73, 17);
                } else {
                    HighGraphics.drawImage(g, imgAuctionIcos2, x + 6, y + 10, 67, 9, 66, 19);
                }
                HighGraphics
                        .drawImage(g, imgAuctionIcos4, x + 73, y + 7, 4, 49, 84, 29);
                // The arrow's source x switches between 9 and 33 to show its pressed state.
                HighGraphics.drawImage(g, imgAuctionIcos4, x + 130, y + 10, (isSelect ? 33 : 9), 0, 24, 22);
                HighGraphics.drawString(g, new StringBuilder().append(auctionItem.aucrionTime)
                        .append(Strings.getString(R.string.hours)).toString(),
                        x + 82, y + 12, 0x00FFFFFF);
                if (Region.isEn()) {
                    HighGraphics.drawImage(g, imgAuctionIcos2, x, y + h, 98, 20, 56, 29);
                } else if (Region.isVN()) {
                    HighGraphics.drawImage(g, imgAuctionIcos2, x, y + h + 7, 67, 31, 66, 18);
                } else {
                    HighGraphics.drawImage(g, imgAuctionIcos2, x + 3, y + h + 7, 74, 31, 58, 17);
                }
                HighGraphics.drawImage(g, imgAuctionIcos4, x + 62, y + h + 6, 0, 24, 92, 20);
                // The fee is shown only once an item is chosen, because it depends on the item's
                // count and base money.
                if (auctionItemValue != null) {
                    ImagesUtil
                            .drawWealth(g, x + 64, y + h + 16, x + 102, y + h + 16, 1,
                                    getAuctionPrice(auctionItem.aucrionTime, auctionItemValue));
                }
                break;
            case 4:
                HighGraphics.drawImage(g, imgBtnBg4t1, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
                // The button sprite stacks two 41-pixel frames; the lower one is used while the
                // button is selected.
                HighGraphics.drawImage(g, imgBtn4ty, x + w / 2, y + h / 2, 0, (isSelect ? 41 : 0), 120, 41,
                        Graphics.HCENTER | Graphics.VCENTER);
                // The caption image holds two states stacked vertically, and half its height is
                // drawn from the top or the middle.
                HighGraphics.drawImage(g, imgAuctionBtnText, x + w / 2, y + h / 2, 0,
                        (isSelect ? imgAuctionBtnText.getHeight() / 2 : 0), imgAuctionBtnText.getWidth(),
                        imgAuctionBtnText.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            default:
                break;
        }
        // Restores the font set at the start of the method for whatever is drawn next.
        g.setFont(SimpleUtil.SMALL_FONT);
    }

    @Override
    public void drawLine(Graphics g, int index, int x, int y, boolean isSelect) {
    }

    @Override
    public void eventCallback(EventResult e, Object arg) {
        // Only event 0 with a non-negative value is handled; any other event is ignored.
        if (e.event == 0 && e.value > -1) {
            // 点击布局按钮
            if (arg == btnLayout) {
                switch (e.value) {
                    case 0: //物品选择框
                        initBagShowBox();
                        break;
                    case 1: //竞拍价
                        // A price can only be entered after an item is chosen.
                        if (auctionItemValue == null) {
                            MessageManager.getInstance().addMessageItem(
                                    new MessageItem(Strings.getString(R.string.auction_put_item)));
                        } else {
                            flag = FLAG_AUCTION_PRICE;
                            numberInputBox = new NumberInputBox(auctionItem.aucPrice,
                                    Strings.getString(R.string.auction_input_bid_price));
                            auctionView.show(new TipActivity(numberInputBox, this));
                        }
                        break;

                    case 2: //一口价
                        if (auctionItemValue == null) {
                            MessageManager.getInstance().addMessageItem(
                                    new MessageItem(Strings.getString(R.string.auction_put_item)));
                        } else {
                            flag = FLAG_A_PRICE;
                            numberInputBox = new NumberInputBox(auctionItem.aPrice,
                                    Strings.getString(R.string.auction_input_a_price));
                            // The buyout box accepts 0. `reqAuction` still rejects a draft only
                            // when both prices are 0.
                            numberInputBox.setMinValue(0);
                            auctionView.show(new TipActivity(numberInputBox, this));
                        }
                        break;

                    case 3:
                        // Maps the current duration to a row of the time selector: 24 gives 1, 48
                        // gives 2, and 8 or any other value gives 0. It is the reverse of the
                        // mapping applied when the selector answers.
                        int index = 0;
                        switch (auctionItem.aucrionTime) {
                            case 24:
                                index = 1;
                                break;
                            case 48:
                                index = 2;
                                break;
                            default:
                                ;
                        }
                        timeSelectBox = new SelectAuctionTime(index, 106, 328);
                        auctionView.show(new TipActivity(timeSelectBox, this));
                        break;

                    case 4:
                        // With an item chosen, a confirmation naming it is shown; without one, the
                        // bag picker opens instead.
                        if (auctionItemValue != null) {
                            mb = new MessageBox();
                            String value = String.format(Strings.getString(R.string.auction_query), auctionItemValue
                                    .getItemBase().getName());
                            mb.init(value, 63231, (byte) 2, (byte) -2);
                            auctionView.show(new TipActivity(mb, this));
                        } else {
                            initBagShowBox();
                        }
                        break;
                }
                // 选择拍卖时间
            } else if (arg == timeSelectBox) {
                // Selector rows 0, 1 and 2 map to 8, 24 and 48 hours; any other value leaves the
                // duration unchanged.
                switch (e.value) {
                    case 0:
                        auctionItem.aucrionTime = 8;
                        break;
                    case 1:
                        auctionItem.aucrionTime = 24;
                        break;
                    case 2:
                        auctionItem.aucrionTime = 48;
                        break;
                }
                // 选择数字框
            } else if (arg == numberInputBox) {
                // The result is routed by the `flag` set when the box was opened, and `flag` is
                // not reset afterwards.
                if (flag == FLAG_AUCTION_PRICE) {
                    auctionItem.aucPrice = e.value;
                } else if (flag == FLAG_A_PRICE) {
                    auctionItem.aPrice = e.value;
                } else if (flag == FLAG_ITEM_COUNT) {
                    // The entered count is set on `selectItem`, which came from `getCopy`, and
                    // that object becomes the item being listed.
                    selectItem.setCount(e.value);
                    setAuctionItem(selectItem);
                    selectItem = null;
                }
                // The box is destroyed after any result, so the next input creates a new one.
                numberInputBox.destroy();
                numberInputBox = null;
                // 选择物品
            } else if (arg == bagShowBox) {
                if (e.value > -1) {
                    // The picker is closed before any count box opens, so only one of them is
                    // shown at a time.
                    bagShowBox.destroy();
                    bagShowBox = null;
                    ItemValue itemValue = BagItems.getInstance().getByKey((short) e.value);
                    // For a stack, the player is asked how many to list, with the maximum set to
                    // the stack size. A single item is used as it is.
                    if (itemValue.getCount() > 1) {
                        flag = FLAG_ITEM_COUNT;
                        selectItem = itemValue.getCopy();
                        numberInputBox = new NumberInputBox(selectItem.getCount(),
                                Strings.getString(R.string.auction_input_count));
                        numberInputBox.setMaxValue(selectItem.getCount());
                        auctionView.show(new TipActivity(numberInputBox, this));
                    } else {
                        setAuctionItem(itemValue);
                    }
                }
            } else if (arg == itemBox) {
                // Option 3 of the listing's detail box asks to confirm cancelling it. The
                // confirmation is shown on that box's activity so it appears over the box.
                if (e.value == 3) { //取消拍卖
                    mb = new MessageBox();
                    mb.init(Strings.getString(R.string.auction_cancel), 63231, (byte) 1, (byte) -2);
                    itemBox.getActivity().show(new TipActivity(mb, this));
                }
            } else if (arg == mb) {
                // `mb` serves both confirmations: value 1 cancels the selected listing and value 2
                // submits the draft. The detail box is closed if it is open, and `mb` is always
                // discarded.
                if (e.value == 1) {
                    reqCancelBid();
                } else if (e.value == 2) {
                    reqAuction();
                }
                if (itemBox != null) {
                    itemBox.destroy();
                    itemBox = null;
                }
                mb.destroy();
                mb = null;
            }
        }
    }

    /**
     * A new picker replaces the `bagShowBox` reference each time; its selection arrives in
     * eventCallback.
     */
    public void initBagShowBox() {
        bagShowBox = new BagShowBox();
        auctionView.show(new TipActivity(bagShowBox, this));
    }

    public void reqAuction() {
        // A draft needs a bag key of 0 or more, a positive count, and at least one non-zero price.
        // For example, a bid of 0 with a buyout of 500 is sent.
        if (auctionItem.itemIndex > -1 && auctionItem.count > 0) {
            if (auctionItem.aPrice == 0 && auctionItem.aucPrice == 0) {
                MessageManager.getInstance().addMessageItem(
                        new MessageItem(Strings.getString(R.string.auction_input_price)));
            } else {
                auctionHandler.reqAddAuctionItem(auctionItem);
            }
        } else {
            MessageManager.getInstance().addMessageItem(
                    new MessageItem(Strings.getString(R.string.auction_choose_item)));
        }
    }

    @Override
    public void reqItemList() {
        // Requests the current page of the player's own listings; the reply is noticed in `doing`.
        auctionHandler.reqMyAuctionList(itemList.page.getCurrentPage(), (byte) 0);
    }

    @Override
    public void showItemBox(int select) {
        // The chosen row index is kept so that `reqCancelBid` can find the listing's auction id
        // later.
        selectIndex = select;
        itemBox = new AuctionItemBox(itemList.list.get(selectIndex).item);
        itemBox.init((byte) 3);
        auctionView.show(new TipActivity(itemBox, this));
    }

}

/*
 * Shows a pop-up box for choosing a duplicate, one of its passes and a difficulty, and hands the
 * choice to DuplicateController. The duplicates come from land 0 of MainlandDatas and are paged
 * six at a time in a ScrollGrid. Two ButtonLayouts sit over the box: btnLayout holds the
 * difficulty buttons, the confirm button and the page arrows, and passSelLayout holds the pass
 * buttons. Every widget reports to eventCallback, which updates the shared selectDup, selectPass
 * and dupDif fields; the draw methods only read those fields. Images and box skins are loaded in
 * the constructor and released in destroy.
 */
package com.evrabex.game.duplicate.popbox;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.duplicate.array.DupArray;
import com.evrabex.data.duplicate.data.DuplicateData;
import com.evrabex.data.duplicate.data.PassData;
import com.evrabex.data.newhand.FristGuide;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DuplicateSelect extends PopBox implements IGridDraw, IEventCallback, IAbsoluteLayoutItem {

    /**
     * The main panel is drawn 80 px in from each side (EXPEN_W / 2), leaving side columns for the
     * page arrows; isPressInDup uses the same inset.
     */
    private final static int EXPEN_W = 160;
    /**
     * Page size for the duplicate grid; calIndex, pageNum and the page-change code all depend on
     * it.
     */
    private final static int maxOnPage = 6;
    private ScrollGrid dupList;
    /**
     * Every duplicate shown comes from the first land only.
     */
    private DupArray dupArray = MainlandDatas.getInstance().getLandData(0).dupArray;
    /**
     * Zero-based page of the grid. It is changed only by nextPage and previousPage, which keep it
     * below pageNum of the list size.
     */
    private int pageIndex;

    private ButtonLayout passSelLayout;
    private ButtonLayout btnLayout;
    private DuplicateData selectDup;
    private PassData selectPass;
    /**
     * Current difficulty, 1 to 4 when a difficulty is selected. It stays 0 when the selected
     * duplicate has no unlocked difficulty, and indexes PassData.unlock directly.
     */
    private byte dupDif;

    private Image imgDupListBg;
    private Image imgDupNew;
    private Image imgBtnBg;
    private Image imgDupSel;
    private Image imgDupDfSelText;
    private Image imgDupIn;
    private Image imgDupSelIcos;
    private Image imgDupSelTitleBg;
    private Image imgDupSelTitle;
    private Image imgDupPassNum;
    private Image imgDupPassText;

    private Image ui_jsxz_arrow;

    private Image avatar_pic_radio;

    /**
     * Query box shown before entering a single-player duplicate with others in the room;
     * eventCallback recognises its answer by comparing the source with this field.
     */
    private MessageBox mb;

    public DuplicateSelect(DuplicateData selectDup, PassData selectPass, byte dupDif) {
        super();
        this.selectDup = selectDup;
        this.selectPass = selectPass;
        this.dupDif = dupDif;
        imgDupListBg = ImagesUtil.createImage(R.drawable.dup_sel_list_bg);
        imgDupNew = ImagesUtil.createImage(R.drawable.dup_new);
        imgBtnBg = ImagesUtil.createImage(R.drawable.btn_2t_green);
        imgDupSel = ImagesUtil.createImage(R.drawable.dup_sel_a);
        imgDupDfSelText = ImagesUtil.createImage(R.drawable.dup_sel_text);
        imgDupIn = ImagesUtil.createImage(R.drawable.btn_text_ok_cancel);
        imgDupSelIcos = ImagesUtil.createImage(R.drawable.dup_select_icos);
        imgDupSelTitleBg = ImagesUtil.createImage(R.drawable.dup_sel_top);
        imgDupSelTitle = ImagesUtil.createImage(R.drawable.dup_select);

        imgDupPassNum = ImagesUtil.createImage(R.drawable.dup_pass_num);
        imgDupPassText = ImagesUtil.createImage(R.drawable.dup_pass_text);

        ui_jsxz_arrow = ImagesUtil.createImage(R.drawable.ui_jsxz_arrow);

        avatar_pic_radio = ImagesUtil.createImage(R.drawable.avatar_pic_radio);

        // Box skins are loaded here and released in destroy, so the two calls must stay paired.
        boxes.loadBoxPop2();
        boxes.loadBoxQ4();
        // init runs after the fields are set because it reads selectDup.id and may replace the
        // selection.
        init();
        // Registers for guide events, which eventCallback handles in its NewhandGuide branch.
        NewhandGuide.getInstance().setEventCallback(this);

    }

    public DuplicateSelect(DuplicateData selectDup, PassData selectPass, byte dupDif, String tip) {
        this(selectDup, selectPass, dupDif);
        // The tip is queued only after the full setup, so any prompt from init comes first.
        MessageManager.getInstance().addMessageItem(new MessageItem(tip));
    }

    /**
     * Turns a cell index on the current page into an index in dupArray; for example page 1, cell 2
     * gives 1 * 6 + 2 = 8.
     */
    private int calIndex(int index) {
        return pageIndex * maxOnPage + index;
    }


    /**
     * Clamps the requested difficulty to selectDup.unlockMaxDif and turns 0 into 1. When
     * unlockMaxDif is 0 the clamp wins and the result stays 0. If the current pass is not unlocked
     * at the new difficulty, the duplicate's own choice from getSelectedPass replaces it.
     */
    private void initDupDif(byte dupDif) {
        if (dupDif > selectDup.unlockMaxDif) {
            this.dupDif = selectDup.unlockMaxDif;
        } else {
            this.dupDif = dupDif;
            if (this.dupDif == 0) {
                this.dupDif = 1;
            }
        }

        if (selectPass != null && !selectPass.unlock[this.dupDif]) {
            selectPass = selectDup.getSelectedPass(this.dupDif);
        }
    }

    /**
     * Used on a page change: selects the first duplicate of the new page even if it is locked. For
     * a locked one it writes 0 into dupDif and into the data object's unlockMaxDif, so every
     * difficulty button draws grey and no pass is highlighted. The player is then told the unlock
     * level.
     */
    private void initPageSelectDup(int index) {
        if (index < dupArray.getSize()) {
            DuplicateData dupData = dupArray.getDupData(index);
            selectDup = dupArray.getDupData(index);
            initDupDif(dupDif);
            selectPass = selectDup.getSelectedPass(dupDif);
            if (!dupData.unlock) {
                dupDif = 0;
                selectDup.unlockMaxDif = 0;
                MessageManager.getInstance().addMessageItem(
                        new MessageItem(Strings.format(R.string.room_dup_open_level, "" + dupData.unlockLevel)));
            }
        }
    }

    /**
     * Used for a grid tap: a locked duplicate is refused with the unlock-level message, and the
     * current selection is kept.
     */
    private void initSelectDup(int index) {
        if (index < dupArray.getSize()) {
            DuplicateData dupData = dupArray.getDupData(index);
            if (dupData.unlock) {
                selectDup = dupArray.getDupData(index);
                initDupDif(dupDif);
                selectPass = selectDup.getSelectedPass(dupDif);
            } else {
                MessageManager.getInstance().addMessageItem(
                        new MessageItem(String.format(Strings.getString(R.string.room_dup_open_level), dupData.unlockLevel)));
            }
        }
    }


    private void nextPage() {
        // Moves forward only while a later page exists; with 13 duplicates pageNum is 3, so
        // pageIndex stops at 2.
        if (pageIndex < pageNum(dupArray.getSize()) - 1) {
            pageIndex++;
            initPageSelectDup(pageIndex * maxOnPage);
        }
    }

    /**
     * Ceiling division by maxOnPage: 12 gives 2 and 13 gives 3; an empty list gives 0 pages.
     */
    private int pageNum(int i) {
        return i % maxOnPage == 0 ? i / maxOnPage : i / maxOnPage + 1;
    }

    private void previousPage() {
        if (pageIndex > 0) {
            pageIndex--;
            initPageSelectDup(pageIndex * maxOnPage);
        }
    }

    /**
     * Does nothing while the default duplicate is selected. Choosing a single-player duplicate
     * while more than one player is in the room first asks for confirmation; that path ends in
     * eventCallback's mb branch.
     */
    private void selectDup() {
        if (selectDup.id != MainlandDatas.getInstance().defaultDup.id) {
            if (selectDup.isSingle && ConnPool.getRoomHandler().players.size() > 1) {
                mb = new MessageBox();
                mb.initQuery(Strings.getString(R.string.room_dup_select_tip_2));
                activity.show(new TipActivity(mb, this));
            } else {
                // The box closes only for an unlocked duplicate, but changeDup below is called
                // either way.
                if (selectDup.unlock) {
                    closeBox();
                }
                DuplicateController.getInstance().changeDup(selectDup, selectPass, dupDif);
            }
        }
    }

    @Override
    public void destroy() {
        // Each image loaded in the constructor is recycled and nulled here, so drawing after
        // destroy would fail.
        super.destroy();
        imgDupListBg.recycle();
        imgDupListBg = null;
        imgDupNew.recycle();
        imgDupNew = null;
        imgBtnBg.recycle();
        imgBtnBg = null;
        imgDupSel.recycle();
        imgDupSel = null;
        imgDupIn.recycle();
        imgDupIn = null;
        imgDupDfSelText.recycle();
        imgDupDfSelText = null;
        imgDupSelIcos.recycle();
        imgDupSelIcos = null;
        imgDupSelTitle.recycle();
        imgDupSelTitle = null;
        imgDupPassNum.recycle();
        imgDupPassNum = null;
        imgDupPassText.recycle();
        imgDupPassText = null;
        imgDupSelTitleBg.recycle();
        imgDupSelTitleBg = null;
        ui_jsxz_arrow.recycle();
        ui_jsxz_arrow = null;
        avatar_pic_radio.recycle();
        avatar_pic_radio = null;

        dupList.destroy();

        boxes.destroyBoxQ4();
        boxes.destroyBoxPop2();
    }

    @Override
    public void doing() {
        // Only the grid needs a per-frame update.
        dupList.doing();
    }

    @Override
    public void draw(Graphics g) {
        super.draw(g);
        dupList.draw(g);
        passSelLayout.draw(g);
        btnLayout.draw(g);

        // 分页标示
        if (pageNum(dupArray.getSize()) > 1) {
            for (int i = 0; i < pageNum(dupArray.getSize()); i++) {
                HighGraphics.drawImage(g, avatar_pic_radio,
                        rectX + rectW / 2 - 15 * (pageNum(dupArray.getSize()) - 1) + i * 30, rectY * 2 + 115,
                        pageIndex == i ? 16 : 0, 0, 16, 14);
            }
        }
    }

    @Override
    protected void drawBackground(Graphics g) {
        super.drawBackground(g);
        // Frame of the main panel, drawn 80 px in from each side to match isPressInDup.
        boxes.draw(g, (byte) 54, rectX + 80, rectY, rectW - EXPEN_W, rectH);
        HighGraphics.drawImage(g, imgDupSelTitle, rectX + rectW / 2, rectY + 16, Graphics.HCENTER | Graphics.VCENTER);
        // Panel behind the duplicate grid; everything is shifted 80 px right past the left arrow
        // column.
        boxes.draw(g, (byte) 56, rectX + 12 + 80 + 3, rectY + 27 + 7, 436, 149);
        // Panel behind the pass row (buttons at y 213 in initBtn), labelled by row 0 of the icon
        // strip below.
        boxes.draw(g, (byte) 56, rectX + 12 + 80 + 3, rectY + 198 + 7, 436, 46);
        HighGraphics.drawImage(g, imgDupSelTitleBg, rectX + 12 + 3 + 80, rectY + 181 + 7);
        HighGraphics.drawImage(g, imgDupSelIcos, rectX + 62 + 3 + 80, rectY + 193 + 7, 0, 0, 76, 21,
                Graphics.HCENTER | Graphics.VCENTER);

        // Panel behind the difficulty row (buttons at y 281), labelled by the second 21 px row of
        // the icon strip.
        boxes.draw(g, (byte) 56, rectX + 12 + 3 + 80, rectY + 260 + 5 + 7, 436, 46);
        HighGraphics.drawImage(g, imgDupSelTitleBg, rectX + 12 + 3 + 80, rectY + 243 + 5 + 7);
        HighGraphics.drawImage(g, imgDupSelIcos, rectX + 62 + 3 + 80, rectY + 255 + 5 + 7, 0, 21, 76, 21,
                Graphics.HCENTER | Graphics.VCENTER);
    }

    @Override
    public void drawGrid(Graphics g, boolean onFocus, int index, int x, int y) {
        // Moves the cell origin to where the icon and frame are centred.
        x = x + 72;
        y = y + 35;
        // Cells past the end of the list, on the last page, are left blank.
        if (calIndex(index) < dupArray.getSize()) {
            DuplicateData dupData = dupArray.getDupData(calIndex(index));
            // The selected duplicate is drawn as focused even when the pointer is elsewhere.
            if (selectDup != null && selectDup.id == dupData.id) {
                onFocus = true;
            }
            // Locked duplicates are drawn with the grey paint; unlocked ones with no paint.
            dupData.drawIcon(g, 1, x, y, true, dupData.unlock ? null : UIUtil.getGrayPaint());
            HighGraphics.drawImage(g, imgDupListBg, x, y, onFocus ? 152 : 0, 0, 152, 70, Graphics.HCENTER | Graphics.VCENTER, dupData.unlock ? null : UIUtil.getGrayPaint());
            // name sits 10px below the cell's top edge
            HighGraphics.drawString(g, dupData.name + (dupData.isSingle ? "(" + Strings.getString(R.string.dup_single) + ")" : ""), x, y - 25, Graphics.HCENTER, 0);
            boolean isNew = dupData.isFristOpen;
        }
    }

    @Override
    public void drawGridBackground(Graphics g, boolean onFocus, int index, int x, int y) {

    }

    @Override
    public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean onFocus) {
        // With no duplicate selected, nothing on either button row is drawn.
        if (selectDup == null) {
            return;
        }
        // Indices 0-3 are the difficulty buttons. A button is highlighted when it matches dupDif
        // (index + 1) or has focus. It is drawn grey when its index is not below unlockMaxDif;
        // e.g. unlockMaxDif 2 leaves indices 2 and 3 grey.
        if (index < 4) {
            boolean sel = dupDif == index + 1 ? true : false;
            if (!sel && onFocus) {
                sel = true;
            }
            boolean open = selectDup.unlockMaxDif > index ? true : false;
            HighGraphics.drawImage(g, imgDupSel, x + w / 2, y + h / 2, 0, sel ? 35 : 0, w, h, Graphics.HCENTER | Graphics.VCENTER, open ? null : UIUtil.getGrayPaint());
            // The English label strip uses 57 px cells and the other strip 73 px cells, so the
            // column offset is index times the cell width.
            if (Region.isEn()) {
                HighGraphics.drawImage(g, imgDupDfSelText, x + w / 2, y + h / 2, index * 57, sel ? 21 : 0, 57, 20,
                        Graphics.HCENTER | Graphics.VCENTER, open ? null : UIUtil.getGrayPaint());
            } else {
                HighGraphics.drawImage(g, imgDupDfSelText, x + w / 2, y + h / 2, index * 73, sel ? 21 : 0, 73, 20,
                        Graphics.HCENTER | Graphics.VCENTER, open ? null : UIUtil.getGrayPaint());
            }
        } else if (index == 4) {
            // The first-time guide pointer is drawn 35 px above the button while guide 3 is shown.
            if (FristGuide.getInstance().isShow(3)) {
                FristGuide.getInstance().draw(g, x + w / 2, y - 35);
            }
            HighGraphics.drawImage(g, imgBtnBg, x + w / 2, y + h / 2, 0, onFocus ? imgBtnBg.getHeight() / 2 : 0,
                    imgBtnBg.getWidth(), imgBtnBg.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER,
                    selectDup.unlock ? null : UIUtil.getGrayPaint());
            HighGraphics.drawImage(g, imgDupIn, x + w / 2, y + h / 2, 0, onFocus ? 26 : 0, 56, 26,
                    Graphics.HCENTER | Graphics.VCENTER, selectDup.unlock ? null : UIUtil.getGrayPaint());
        } else if (index == 5) {
            // Index 5 is the previous-page arrow, drawn only when an earlier page exists;
            // isPressInDup checks the same condition.
            if (pageIndex > 0) {
                HighGraphics.drawImage(g, ui_jsxz_arrow, x, y, 0, onFocus ? ui_jsxz_arrow.getHeight() / 2 : 0,
                        ui_jsxz_arrow.getWidth(), ui_jsxz_arrow.getHeight() / 2);
            }
        } else if (index == 6) {
            // Index 6 is the next-page arrow, the same image drawn rotated, shown only when a
            // later page exists.
            if (pageIndex + 1 < pageNum(dupArray.getSize())) {
                HighGraphics.drawImageRotate(g, ui_jsxz_arrow, x, y, ui_jsxz_arrow.getWidth(),
                        ui_jsxz_arrow.getHeight() / 2, 0, onFocus ? ui_jsxz_arrow.getHeight() / 2 : 0,
                        Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    @Override
    public void eventCallback(EventResult eventResult, Object source) {
        // Only event 0 is handled; any other event value is ignored.
        if (eventResult.event == 0) {
            if (source == btnLayout) {
                // Values 0-3 are difficulty buttons. A press below unlockMaxDif selects difficulty
                // value + 1; otherwise the player is told that difficulty is not open. Nothing
                // happens for a locked or missing duplicate.
                if (eventResult.value > -1 && eventResult.value < 4) {
                    if (selectDup != null && selectDup.unlock) {
                        if (eventResult.value < selectDup.unlockMaxDif) {
                            if (eventResult.value > -1) {
                                initDupDif((byte) (eventResult.value + 1));
                            }
                        } else {
                            MessageManager.getInstance().addMessageItem(
                                    new MessageItem(String.format(Strings.getString(R.string.room_dup_select_tip_1),
                                            MainlandDatas.getDifStr(eventResult.value + 1))));
                        }
                    }
                } else if (eventResult.value == 4) {
                    selectDup();
                } else if (eventResult.value == 5) {
                    previousPage();
                } else if (eventResult.value == 6) {
                    nextPage();
                }
            } else if (source == mb) {
                closeBox();
                DuplicateController.getInstance().changeDup(selectDup, selectPass, dupDif);
            } else if (source == passSelLayout) {
                if (selectDup != null) {
                    // A pass is taken only if it is unlocked at the current difficulty. When
                    // dupDif is 0, the check uses unlock[0].
                    if (eventResult.value > -1 && eventResult.value < selectDup.passSize) {
                        if (selectDup.passArray.getPassData(eventResult.value).unlock[dupDif]) {
                            selectPass = selectDup.passArray.getPassData(eventResult.value);
                        } else {
                            MessageManager.getInstance().addMessageItem(
                                    new MessageItem(Strings.getString(R.string.room_start_tip_2)));
                        }
                    }
                } else {
                    MessageManager.getInstance().addMessageItem(
                            new MessageItem(Strings.getString(R.string.room_dup_select)));
                }
            } else if (source == dupList) {
                // Grid values are cell indices on the visible page and are mapped to list indices
                // first.
                if (eventResult.value > -1) {
                    initSelectDup(calIndex(eventResult.value));
                }
            } else if (source == NewhandGuide.getInstance()) {
                int index = NewhandGuide.getInstance().getCurGuideTaskIndex();
                int step = NewhandGuide.getInstance().getGuideStep();
                Debug.i("DuplicateRoom index=" + index + "  step=" + step);
                // Guide task 6 at step 4 confirms the current selection and then moves the guide
                // forward.
                if (index == 6 && step == 4) {
                    selectDup();
                    NewhandGuide.getInstance().nextStep();
                }
            }
        }
    }

    protected void init() {
        // Centres the 624x380 box on the point (400, 240), giving rectX 88 and rectY 50.
        rectW = 624;
        rectH = 380;
        rectX = 400 - rectW / 2;
        rectY = 240 - rectH / 2;
        initBtn();

        // An id below 1 counts as no choice yet: the player is prompted and the first duplicate is
        // taken if it is unlocked.
        if (selectDup.id < 1) {
            MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.room_dup_select)));
            initSelectDup(0);
        }
    }


    protected void initBtn() {
        // The grid starts 80 px right of the frame, inside the panel drawn by drawBackground.
        dupList = new ScrollGrid(rectX + 16 + 3 + 80, rectY + 12 + 27, 417, 122, 6, 60, 3, false);
        dupList.setEventCallback(this);
        dupList.setGridDraw(this);

        btnLayout = new ButtonLayout(null, this);
        btnLayout.setDrawRect(rectX, rectY, rectW, rectH);
        btnLayout.setIEventCallback(this);

        passSelLayout = new ButtonLayout(null, new IAbsoluteLayoutItem() {

            @Override
            public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean onFocus) {
                if (selectDup == null || selectPass == null || index >= selectDup.passSize) {
                    return;
                }
                PassData pass = selectDup.passArray.getPassData(index);
                boolean sel = pass.id == selectPass.id ? true : false;
                if (!sel && onFocus) {
                    sel = true;
                }
                if (selectDup.unlockMaxDif <= 0) {
                    sel = false;
                }
                HighGraphics.drawImage(g, imgDupSel, x + w / 2, y + h / 2, 0, sel ? 35 : 0, w, h,
                        Graphics.HCENTER | Graphics.VCENTER, pass.unlock[dupDif] ? null : UIUtil.getGrayPaint());
                if (Region.isEn()) {
                    HighGraphics.drawImage(g, imgDupPassText, x + 46, y + h / 2, 0, sel ? 42 : 0, 40, 21, 10,
                            pass.unlock[dupDif] ? null : UIUtil.getGrayPaint());
                    switch (index) {
                        case 0:
                            HighGraphics.drawImage(g, imgDupPassNum, x + 46, y + h / 2 + 1, 1, sel ? 40 : 0, 28, 18, 6,
                                    pass.unlock[dupDif] ? null : UIUtil.getGrayPaint());
                            break;
                        case 1:
                            HighGraphics.drawImage(g, imgDupPassNum, x + 46, y + h / 2 + 1, 29, sel ? 40 : 0, 27, 18, 6,
                                    pass.unlock[dupDif] ? null : UIUtil.getGrayPaint());
                            break;
                        case 2:
                            HighGraphics.drawImage(g, imgDupPassNum, x + 46, y + h / 2 + 2, 56, sel ? 40 : 0, 36, 18, 6,
                                    pass.unlock[dupDif] ? null : UIUtil.getGrayPaint());
                            break;
                        case 3:
                            HighGraphics.drawImage(g, imgDupPassNum, x + 46, y + h / 2 + 2, 92, sel ? 40 : 0, 31, 18, 6,
                                    pass.unlock[dupDif] ? null : UIUtil.getGrayPaint());
                            break;
                    }
                } else {
                    HighGraphics.drawImage(g, imgDupPassText, x + 56, y + h / 2, 0, sel ? 42 : 0, 40, 21, 10,
                            pass.unlock[dupDif] ? null : UIUtil.getGrayPaint());
                    HighGraphics.drawImage(g, imgDupPassNum, x + 55 - 2, y + h / 2, index * 22, sel ? 39 : 0, 22, 19, 6,
                            pass.unlock[dupDif] ? null : UIUtil.getGrayPaint());
                }
            }
        });
        passSelLayout.setDrawRect(rectX, rectY, rectW, rectH);
        passSelLayout.setIEventCallback(this);
        for (int i = 0; i < 4; i++) {
            // Layout items are placed relative to the draw rectangle; isPressInDup subtracts rectX
            // and rectY before testing them. These are items 0-3 of btnLayout, the difficulty row,
            // matching the event values 0-3.
            btnLayout.addItem(51 + 3 + 80 + i * (88 + 7), 274 + 7, 89, 35);
        }
        for (int i = 0; i < 4; i++) {
            // Pass buttons 0-3 sit in the row above the difficulty buttons, 95 px apart.
            passSelLayout.addItem(51 + 3 + 80 + i * (88 + 7), 206 + 7, 89, 35);
        }

        // Item 4, the confirm button, centred 53 px above the bottom edge.
        btnLayout.addItem(rectW / 2 - 41, rectH - 53, 82, 43);

        // Items 5 and 6, the arrow areas, at the left and right edges of the box.
        btnLayout.addItem(0, rectY + 9, 90, 94);
        btnLayout.addItem(rectW - 90, rectY + 8, 90, 94);
    }

    /**
     * True inside the main panel, or on a page arrow only while that arrow is drawn.
     */
    public boolean isPressInDup(int x, int y) {
        return Rectangle.isIn(x, y, rectX + EXPEN_W / 2, rectY, rectW - EXPEN_W, rectH)
                || (Rectangle.isIn(x - rectX, y - rectY, btnLayout.getRectangle(5)) && pageIndex > 0)
                || (Rectangle.isIn(x - rectX, y - rectY, btnLayout.getRectangle(6)) && pageIndex + 1 < pageNum(dupArray
                .getSize()));
    }

    @Override
    public void pointerDragged(int x, int y) {
        // Each widget gets the event before the base class.
        dupList.pointerDragged(x, y);
        passSelLayout.pointerDragged(x, y);
        btnLayout.pointerDragged(x, y);
        super.pointerDragged(x, y);
    }

    @Override
    public boolean pointerPressed(int x, int y) {
        dupList.pointerPressed(x, y);
        passSelLayout.pointerPressed(x, y);
        btnLayout.pointerPressed(x, y);
        return super.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        // A release outside the panel and outside any visible arrow closes the box; the release is
        // still passed to the widgets afterwards.
        if (visible && !isPressInDup(x, y)) {
            closeBox();
        }
        dupList.pointerReleased(x, y);
        passSelLayout.pointerReleased(x, y);
        btnLayout.pointerReleased(x, y);
    }
}

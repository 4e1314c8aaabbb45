/*
 * Modal popup for resetting a password by SMS: the user types an alphanumeric value, and the
 * confirm button sends it through SendSms once it is at least 6 characters. A ButtonLayout holds
 * two items, index 0 confirm and index 1 close, draws them through drawLayoutItem and reports
 * presses to eventCallback. The text box is created lazily in doing() about 300 ms after init, so
 * draw and the confirm handler tolerate its absence. Closing is passed on to whoever registered
 * through setIEventCallback, and destroy frees the images, the layout and the text box.
 */
package com.evrabex.welcome;

import android.graphics.Paint;
import android.text.InputFilter;
import android.text.Spanned;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.game.user.SendSms;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.EditTextChangeCheck;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ResetPass extends PopBox implements IAbsoluteLayoutItem, IEventCallback {

    private ButtonLayout btnLayout;
    private Boxes boxes;

    /**
     * Button images are two-state sprite sheets: the close image holds its two states side by side
     * and the green button holds them stacked.
     */
    private Image btn_img_back = ImagesUtil.createImage(R.drawable.box_close);
    private Image ac_bg1 = ImagesUtil.createImage(R.drawable.ac_bg1);
    private Image btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);
    private Image reg_input = ImagesUtil.createImage(R.drawable.reg_input);
    private Image ac_text_9 = ImagesUtil.createImage(R.drawable.ac_text_9);
    private long showTime;
    private EditTextShow editText;
    private InputFilter[] inputFilter;
    private Paint paint;

    public ResetPass() {
        super();
        // Places a 400x242 box at (200,120), centred on the 800x480 screen.
        setBoxRectangle(200, 120, 400, 242);
        btnLayout = new ButtonLayout(null, this);
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);
        boxes = new Boxes();
        boxes.loadBoxPop2();
        init();
    }

    private void init() {
        // Confirm button, centred in the box 190 px below its top; its height is half the image
        // because only one stacked state is shown at a time.
        btnLayout.addItem(rectX + rectW / 2 - btn_2t_green.getWidth() / 2, rectY + 190, btn_2t_green.getWidth(), btn_2t_green.getHeight() / 2);
        // Close button whose width is half its sheet and whose x is the box's right edge minus
        // that width, so it ends at the right edge; e.g. an 80 px sheet gives a 40 px item
        // spanning x 560 to 600.
        btnLayout.addItem(rectX + rectW - btn_img_back.getWidth() / 2, rectY, btn_img_back.getWidth() / 2, btn_img_back.getHeight());
        // Start of the delay that doing() waits out before creating the text box.
        showTime = System.currentTimeMillis();

        inputFilter = new InputFilter[2];
        inputFilter[1] = new InputFilter.LengthFilter(13); // 最大13字符
        // Runs before the length filter in the array and keeps only the ASCII letter and digit
        // runs of the typed text, e.g. "ab-1 2" becomes "ab12".
        inputFilter[0] = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = Pattern.compile("[A-Za-z0-9]+").matcher(source); // 利用正则表达式过滤输入值
                StringBuffer buffer = new StringBuffer();
                while (matcher.find()) {
                    buffer = buffer.append(matcher.group());
                }
                return buffer.toString();
            }
        };
        paint = new Paint();
        // Alpha 65 of 255 makes the input field background drawn in draw mostly transparent.
        paint.setAlpha(65);
    }

    @Override
    public void destroy() {
        super.destroy();
        // btn_img_back doubles as the flag that the images are still loaded, so a second destroy
        // call skips recycling them.
        if (btn_img_back != null) {
            btn_img_back.recycle();
            btn_img_back = null;
            ac_bg1.recycle();
            ac_bg1 = null;
            btn_2t_green.recycle();
            btn_2t_green = null;
            reg_input.recycle();
            reg_input = null;
            ac_text_9.recycle();
            ac_text_9 = null;
        }
        btnLayout.removeALl();
        boxes.destroyBoxPop2();
        if (editText != null) {
            editText.destroy();
            editText = null;
        }
    }

    @Override
    public void doing() {
        // Creates the 215x35 box at the same spot where draw paints reg_input, with the same
        // 13-character limit as the filter.
        if (editText == null) {
            if (System.currentTimeMillis() - showTime > 300) {
                editText = new EditTextShow("", new Rectangle(rectX + 120, 246, 215, 35), 13);
                editText.setInputFilter(inputFilter);
                editText.setBackGroundColor(0);
                editText.setTextColor(0xffffffff);
            }
        }
        // Polled every tick whether or not the text box exists yet.
        EditTextChangeCheck.getInstance().checkChange();
    }

    @Override
    public void draw(Graphics g) {
        super.draw(g);
        boxes.draw(g, (byte) 54, rectX, rectY, rectW, rectH);
        HighGraphics.drawImage(g, ac_bg1, rectX + 80, 120);
        if (Region.isEn()) {
            HighGraphics.drawImage(g, ac_text_9, rectX + 102, 140, 0, 0, 190, 36);
            HighGraphics.drawImage(g, ac_text_9, rectX + 38, 207, 0, 39, 303, 31);
            HighGraphics.drawImage(g, ac_text_9, rectX + 41, 252, 203, 0, 91, 40);
        } else {
            HighGraphics.drawImage(g, ac_text_9, rectX + 102, 140, 0, 0, 150, 32);
            HighGraphics.drawImage(g, ac_text_9, rectX + 38, 207, 0, 33, ac_text_9.getWidth(), 32);
            HighGraphics.drawImage(g, ac_text_9, rectX + 41, 252, 0, 64, 66, 22);
        }
        // Typed text of 1 to 5 characters shows the third login error string in place of the hint
        // image; empty text or 6 or more characters shows the hint.
        if (editText != null && !editText.getInputStr().equals("") && editText.getInputStr().length() < 6) {
            g.setTextBold(true);
            g.setFont(SimpleUtil.SSMALL_FONT);
            HighGraphics.drawString(g, Strings.getStringArray(R.array.login_errors)[2], rectX + 120, 285, 0xccff33);
            g.setFont(SimpleUtil.SMALL_FONT);
            g.setTextBold(false);
        } else {
            if (Region.isEn()) {
                HighGraphics.drawImage(g, ac_text_9, rectX + 120, 285, 0, 71, 303, 14);
            } else {
                HighGraphics.drawImage(g, ac_text_9, rectX + 120, 285, 74, 71, 225, 15);
            }
        }
        HighGraphics.drawImage(g, reg_input, rectX + 120, 246, 4, paint);
        btnLayout.draw(g);
    }

    @Override
    public void drawLayoutItem(Graphics g, int index, int itemX, int itemY, int itemW, int itemH, boolean onLayoutItem) {
        switch (index) {
            case 0:
                // Pressed state uses the lower half of the stacked sheet by shifting the source y
                // by itemH.
                HighGraphics.drawImage(g, btn_2t_green, itemX, itemY, 0, onLayoutItem ? itemH : 0, itemW, itemH);
                UIUtil.drawTraceString(g, Strings.getString(R.string.btn_sure), -1, itemX + itemW / 2, itemY + (itemH - SimpleUtil.SMALL_FONT_HEIGHT) / 2 + 4, 0xffffec,
                        0x27540f, 1);
                break;
            case 1:
                // Pressed state uses the right half of the sheet by shifting the source x by
                // itemW.
                HighGraphics.drawImage(g, btn_img_back, itemX, itemY, onLayoutItem ? itemW : 0, 0, itemW, itemH);
                break;
        }
    }

    public void eventCallback(EventResult result, Object source) {
        if (source == btnLayout) {
            // Event 0 carries the pressed item's index in value, matching the order of addItem
            // calls in init.
            switch (result.event) {
                case 0:
                    switch (result.value) {
                        case 0:
                            // the input box only exists once the delay in doing() has passed
                            if (editText != null && !editText.getInputStr().equals("") && editText.getInputStr().length() >= 6) {
                                SendSms.getInstance().sendResetPassMsg(editText.getInputStr(),
                                        Strings.getString(R.string.login_send_mms));
                            }
                            break;
                        case 1:
                            if (eventCallback != null) {
                                // EventResult(1) tells the owner to close; with no callback
                                // registered the close button does nothing.
                                eventCallback.eventCallback(new EventResult(1), this);
                            }
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        btnLayout.pointerDragged(x, y);
    }

    @Override
    public boolean pointerPressed(int x, int y) {
        // The layout sees the press first, but the result returned is the PopBox one.
        btnLayout.pointerPressed(x, y);
        return super.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        // Order is reversed from pointerPressed: the PopBox handles the release before the layout.
        super.pointerReleased(x, y);
        btnLayout.pointerReleased(x, y);
    }

    @Override
    public void resume() {
        super.resume();
        // Relies on doing() having already created editText.
        editText.resume();
    }

    public void setIEventCallback(IEventCallback callback) {
        this.eventCallback = callback;
    }

    public void setVisible(boolean b) {
        // Only the text box's visibility changes; the popup itself keeps drawing.
        editText.setVisible(b);
    }
}

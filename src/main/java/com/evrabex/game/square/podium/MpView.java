/*
 * Runs the podium activities screen: a list of entries on the left and, on the right, one detail
 * panel for the entry the player picks. Picking an entry in mpList calls eventCallback, which
 * clears the current panel and builds a sign-in panel, a login panel or a plain info panel
 * according to the entry's isSignActive value. At most one of mpInfo, mpSignIn and mpLogin is
 * non-null, and every update, touch and paint pass forwards to whichever exists. The shared podium
 * handler holds the entry and sign-in data, and destroy releases that data along with the images
 * this screen loaded.
 */
package com.evrabex.game.square.podium;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.EditTextChangeCheck;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MpView extends Activity implements IAbsoluteLayoutItem, IEventCallback {
    private Image btn_img_back = ImagesUtil.createImage(R.drawable.box_close);
    private Image ui_hd_upbg = ImagesUtil.createImage(R.drawable.ui_hd_upbg);
    private Image mp_bg = ImagesUtil.createImage(R.drawable.mp_bg);
    private Image mp_title = ImagesUtil.createImage(R.drawable.mp_title);
    private Image mp_bg8 = ImagesUtil.createImage(R.drawable.mp_bg8);
    private Image ui_hd_djall = ImagesUtil.createImage(R.drawable.ui_hd_djall);

    private Boxes boxes;
    private ButtonLayout btnLayout;
    private PodiumHandler podiumHandler;

    private MpInfo mpInfo;
    private MpSignIn mpSignIn;      //签到
    private MpLogin mpLogin;        //登陆
    private MpList mpList;          //左侧数据列表

    public MpView() {
        // Images shared by the podium panels are loaded first and released by MpImg.destroyImage
        // in destroy.
        MpImg.loadImage();

        boxes = new Boxes();
        boxes.loadBoxImg21();
        boxes.loadBoxImg25();
        boxes.loadBoxImg27();
        boxes.loadBoxImg26();

        btnLayout = new ButtonLayout(null, this);
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);

        podiumHandler = ConnPool.getPodiumHandler();
        // An info panel with no entry fills the right side until the player picks something from
        // the list.
        mpInfo = new MpInfo(null, this);
        mpList = new MpList();
        mpList.setIEventCallback(this);
    }

    /**
     * 清空当前显示的子界面
     */
    private void clearShow() {
        // Destroying all three slots before a new panel is built keeps the one-panel rule that
        // paint and input rely on.
        if (mpInfo != null) {
            mpInfo.destroy();
            mpInfo = null;
        }
        if (mpSignIn != null) {
            mpSignIn.destroy();
            mpSignIn = null;
        }
        if (mpLogin != null) {
            mpLogin.destroy();
            mpLogin = null;
        }
    }

    public void back() {
        destroy();
    }

    public void destroy() {
        super.destroy();
        btn_img_back.recycle();
        btn_img_back = null;
        ui_hd_upbg.recycle();
        ui_hd_upbg = null;
        mp_bg.recycle();
        mp_bg = null;
        mp_title.recycle();
        mp_title = null;
        mp_bg8.recycle();
        mp_bg8 = null;
        ui_hd_djall.recycle();
        ui_hd_djall = null;
        MpImg.destroyImage();
        boxes.destroyBoxImg21();
        boxes.destroyBoxImg25();
        boxes.destroyBoxImg26();
        boxes.destroyBoxImg27();
        btnLayout.removeALl();
        mpList.destroy();
        if (mpInfo != null) {
            mpInfo.destroy();
            mpInfo = null;
        }
        if (mpSignIn != null) {
            mpSignIn.destroy();
            mpSignIn = null;
        }
        if (mpLogin != null) {
            mpLogin.destroy();
            mpLogin = null;
        }
        // The sign-in lists live on the shared handler. They are released only when some entry is
        // a sign-in activity and they have arrived.
        for (int i = 0; i < podiumHandler.mpDatas.size(); i++) {
            // The null test also makes the release run at most once, since the first sign-in entry
            // found sets mpSignInDatas to null and later ones skip it.
            if (podiumHandler.mpDatas.get(i).isSignActive == 1 && podiumHandler.mpSignInDatas != null) {
                podiumHandler.mpSignInDatas.mpAllGifItemDatas.clear();
                podiumHandler.mpSignInDatas.mpAllGifItemDatas = null;
                podiumHandler.mpSignInDatas.mpMonthDatas.clear();
                podiumHandler.mpSignInDatas.mpMonthDatas = null;
                podiumHandler.mpSignInDatas.needSignCount.clear();
                podiumHandler.mpSignInDatas.needSignCount = null;
                podiumHandler.mpSignInDatas = null;
            }
        }
        // The entry list is emptied on every close, whether or not sign-in data was released.
        podiumHandler.mpDatas.clear();
    }

    public void doing() {
        parent.doing();
        mpList.doing();
        if (mpInfo != null) {
            mpInfo.doing();
        }
        if (mpSignIn != null) {
            mpSignIn.doing();
        }
        if (mpLogin != null) {
            mpLogin.doing();
        }
        // Polls for text edits once per tick, after the panels have run.
        EditTextChangeCheck.getInstance().checkChange();
    }

    public void pointerPressed(int x, int y) {
        // Presses go to every live child; the null checks matter because only one right-hand panel
        // exists at a time.
        btnLayout.pointerPressed(x, y);
        mpList.pointerPressed(x, y);
        if (mpInfo != null) {
            mpInfo.pointerPressed(x, y);
        }
        if (mpSignIn != null) {
            mpSignIn.pointerPressed(x, y);
        }
        if (mpLogin != null) {
            mpLogin.pointerPressed(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        btnLayout.pointerDragged(x, y);
        mpList.pointerDragged(x, y);
        if (mpInfo != null) {
            mpInfo.pointerDragged(x, y);
        }
        if (mpSignIn != null) {
            mpSignIn.pointerDragged(x, y);
        }
        if (mpLogin != null) {
            mpLogin.pointerDragged(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        btnLayout.pointerReleased(x, y);
        mpList.pointerReleased(x, y);
        if (mpInfo != null) {
            mpInfo.pointerReleased(x, y);
        }
        if (mpSignIn != null) {
            mpSignIn.pointerReleased(x, y);
        }
        if (mpLogin != null) {
            mpLogin.pointerReleased(x, y);
        }
    }

    public void drawLayoutItem(Graphics g, int itemIndex, int x, int y, int width, int height, boolean selected) {
        switch (itemIndex) {
            case 0:
                // The close button image holds two frames side by side: source x is 0 when idle
                // and equals the button width when pressed.
                HighGraphics.drawImage(g, btn_img_back, x, y, selected ? width : 0, 0, width, height);
                break;
            default:
                break;
        }
    }

    public void paint(Graphics g) {
        parent.paint(g);
        HighGraphics.drawImage(g, ui_hd_upbg, 36, 62);
        HighGraphics.drawImage(g, mp_bg, 295, 8);
        boxes.draw(g, (byte) 50, 36, 103, 732, 350);                  //大框
        boxes.draw(g, (byte) 46, 50, 107, 175, 333);                    //左侧列表框
        // The info and sign-in panels share the large right frame and a three-part header strip
        // from mp_bg8: a 16-pixel left cap, a middle piece from source x 17 stretched from x 376
        // to 603 (227 pixels), and a right cap from source x 34.
        if (mpInfo != null || mpSignIn != null) {
            boxes.draw(g, (byte) 46, 230, 92, 524, 348);            //右侧大框
            HighGraphics.drawImage(g, mp_bg8, 360, 97, 0, 0, 16, 27);
            HighGraphics.drawFillImage(g, mp_bg8, 376, 97, 603 - 376, 27, 17, 0, 16, 27);
            HighGraphics.drawImage(g, mp_bg8, 603, 97, 34, 0, 16, 27);
        }
        // The login panel uses its own smaller frame with a title image above it instead.
        if (mpLogin != null) {
            boxes.draw(g, (byte) 51, 230, 122, 379, 318);         //登陆页的框
            HighGraphics.drawImage(g, ui_hd_djall, 230, 58);                //登陆的标题
        }
        // The title, buttons, list and panels come after the frames so they are painted on top of
        // them.
        HighGraphics.drawImage(g, mp_title, 355, 48);
        btnLayout.draw(g);
        mpList.draw(g);
        if (mpInfo != null) {
            mpInfo.draw(g);
        }
        if (mpSignIn != null) {
            mpSignIn.draw(g);
        }
        if (mpLogin != null) {
            mpLogin.draw(g);
        }
    }

    public void eventCallback(EventResult result, Object sender) {
        if (sender == btnLayout) {
            // Only event 0 is handled; button 0 is the close button added in init.
            if (result.event == 0) {
                switch (result.value) {
                    case 0:
                        destroy();
                        break;
                    default:
                        break;
                }
            }
        } else if (sender == mpList) {
            if (result.event == 0) {
                clearShow();
                Debug.d("mpDatas=" + podiumHandler.mpDatas.size() + "result.value" + result.value);
                // The size test keeps the first two branches from reading an empty list; an entry
                // with isSignActive 1 gets the sign-in panel, 2 the login panel, and any other
                // value the info panel built from that entry.
                if (podiumHandler.mpDatas.size() > 0 && podiumHandler.mpDatas.get(result.value).isSignActive == 1) {
                    mpSignIn = new MpSignIn(result.value, this);
                } else if (podiumHandler.mpDatas.size() > 0 && podiumHandler.mpDatas.get(result.value).isSignActive == 2) {
                    mpLogin = new MpLogin(result.value, this);
                } else {
                    mpInfo = new MpInfo(podiumHandler.mpDatas.get(result.value), this);
                }
            }
        }
    }

    public void init() {
        // The button is half the image wide because the image holds the idle and pressed frames
        // side by side.
        btnLayout.addItem(717, 67, btn_img_back.getWidth() / 2, btn_img_back.getHeight());
    }

    /**
     * Only the info panel is told to resume; the sign-in and login panels are not.
     */
    public void resume() {
        super.resume();
        if (mpInfo != null) {
            mpInfo.resume();
        }
    }

}

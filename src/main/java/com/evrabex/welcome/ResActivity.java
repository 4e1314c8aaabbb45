/*
 * Abstract loading screen that draws a gradient background, an image slideshow, character art, a
 * region-specific loading indicator and rotating server tips, and leaves the percentage text to
 * subclasses through drawPercent. The constructor loads every image and animation and, once per
 * login handler, opens the game connection. doing() advances the slideshow, cycles tips every 3
 * seconds and requests tips on its first tick. doingAnimi drives the En/VN text strip, and paint
 * draws everything in a fixed order. Subclasses call destroyRes to free the images it covers.
 */
package com.evrabex.welcome;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.evrabex.common.Consts;
import com.evrabex.common.Rectangle;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.control.MFSlideshow;
import com.evrabex.window.control.specialdraw.LoadingBg;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ResActivity extends Activity {

    /**
     * Index into the login handler's tips array used by paint; doing() wraps it to 0 when it
     * reaches the array length.
     */
    private int tipIndex;
    /**
     * Time of the last tip change; it starts at 0, so the first doing() call that sees tips
     * advances tipIndex at once.
     */
    private long curTime;
    /**
     * Only read here, by paint, which hands it to loadingBg.drawLoading in the En/VN layout; being
     * protected, subclasses can set it.
     */
    protected int step;
    /**
     * Tick counter capped at 100; doing() acts only when it first reaches 1, then jumps it to 100,
     * so the tips request happens once per screen.
     */
    private int checkStep;
    private AnimiInfo animi;
    private Image imgWenzi;
    private AnimiPlayer apWenzi;
    //女孩
    private AnimiInfo animiNvHai;
    private Image imgNvhai;
    private AnimiPlayer apNvhai;
    private Image imgPlayerBoy;
    private Image imgPlayerGirl;
    private Image imgTipsBg;
    private Image imgTips;
    private Image imgLoadingside;

    private Boxes boxes;
    private Paint shaderPaint;
    private Image[] images;
    private MFSlideshow mSlideshow;
    private LoadingBg loadingBg;
    /**
     * 新的动画更新值
     */
    private int newLoadDick;

    /**
     * Both regional branches load the same animation and differ only in the text image placed in
     * its slot 0.
     */
    protected ResActivity() {
        if (Region.isEn() || Region.isVN()) {
            animi = new AnimiInfo(R.raw.copyres_jiazai);
            imgWenzi = ImagesUtil.createImage(R.drawable.f_loading);
        } else {
            animi = new AnimiInfo(R.raw.copyres_jiazai);
            imgWenzi = ImagesUtil.createImage(R.drawable.copyres_wenzi);
        }
        apWenzi = new AnimiPlayer(animi);
        apWenzi.setImage(0, imgWenzi);
        apWenzi.setDuration(2);
        animiNvHai = new AnimiInfo(R.raw.copyres_nvhai);
        imgNvhai = ImagesUtil.createImage(R.drawable.copyres_nvhai);
        apNvhai = new AnimiPlayer(animiNvHai);
        apNvhai.setImage(imgNvhai);
        apNvhai.setDuration(2);
        imgPlayerBoy = ImagesUtil.createImage(R.drawable.ui_jz_boy);
        imgPlayerGirl = ImagesUtil.createImage(R.drawable.ui_jz_girl);
        imgTipsBg = ImagesUtil.createImage(R.drawable.init_img_tip);
        imgTips = ImagesUtil.createImage(R.drawable.init_img_tipva);
        imgLoadingside = ImagesUtil.createImage(R.drawable.ui_jz_cb);

        boxes = new Boxes();
        boxes.loadBoxImg33();
        shaderPaint = new Paint();
        // Gradient runs from the bottom-left (0,480) to the top-right (800,0) of the 800x480
        // screen and is clamped beyond those points.
        shaderPaint.setShader(new LinearGradient(0, 480, 800, 0, 0xff005d8a, 0xff03001c, Shader.TileMode.CLAMP));

        images = new Image[6];
        images[0] = ImagesUtil.createImage(R.drawable.ui_jz_dt);
        images[1] = ImagesUtil.createImage(R.drawable.ui_jz_fb);
        images[2] = ImagesUtil.createImage(R.drawable.ui_jz_jh);
        images[3] = ImagesUtil.createImage(R.drawable.ui_jz_jj);
        images[4] = ImagesUtil.createImage(R.drawable.ui_jz_sz);
        images[5] = ImagesUtil.createImage(R.drawable.ui_jz_xk);
        mSlideshow = new MFSlideshow(images, 5000);
        // Centres the slideshow horizontally on x = 400 at y = 30, sized from the first image, so
        // all six images are assumed to share that size.
        mSlideshow.setRect(new Rectangle(400 - images[0].getWidth() / 2, 30, images[0].getWidth(), images[0].getHeight()));
        loadingBg = new LoadingBg();

        // tipsEnable acts as a once-only guard: setting it from 0 to 1 before opening the
        // connection makes later instances skip the open.
        if (ConnPool.getLoginHandler().tipsEnable == 0) {
            ConnPool.getLoginHandler().tipsEnable = 1;
            //启动网络
            ConnPool.getGameConn().openDirect(Consts.DEFAULT_IP, false);
        }
    }

    /**
     * Recycles and nulls the images it frees, so paint and drawBackground must not run after this
     * call.
     */
    protected void destroyRes() {
        boxes.destroyBoxImg33();
        imgPlayerBoy.recycle();
        imgPlayerBoy = null;
        imgPlayerGirl.recycle();
        imgPlayerGirl = null;
        imgLoadingside.recycle();
        imgLoadingside = null;
        imgTipsBg.recycle();
        imgTipsBg = null;
        imgTips.recycle();
        imgTips = null;
        loadingBg.destroy();
        for (int i = 0; i < images.length; i++) {
            images[i].recycle();
            images[i] = null;
        }
    }

    @Override
    public void doing() {
        mSlideshow.doing();
        // With tips present, moves to the next tip every 3000 ms and wraps to 0 after the last
        // one.
        if (ConnPool.getLoginHandler().tips != null && ConnPool.getLoginHandler().tips.length > 0) {
            if (System.currentTimeMillis() - curTime > 3000) {
                tipIndex++;
                if (ConnPool.getLoginHandler().tips.length <= tipIndex) {
                    tipIndex = 0;
                }
                curTime = System.currentTimeMillis();
            }
        }
        if (checkStep < 100) {
            checkStep++;
        }
        if (checkStep == 1) {
            if (ConnPool.getLoginHandler().tipsEnable != 2) {//服务器未请求返回tips
                ConnPool.getLoginHandler().reqTips();
            }
            checkStep = 100;
        }
    }

    protected void doingAnimi() {
        if (Region.isEn() || Region.isVN()) {
            // Adds 14 until the value passes 28, so 42 is the last width step before it resets to
            // 0.
            if (newLoadDick > 28) {
                newLoadDick = 0;
            } else {
                newLoadDick += 14;
            }
        }
    }

    protected void drawBackground(Graphics g) {
        // Clips to the whole 800x480 screen before painting the gradient, the slideshow and the
        // characters.
        g.setClip(0, 0, 800, 480);
        Canvas c = g.getCanvas();
        c.save();
        c.drawRect(0, 0, 800, 480, shaderPaint);
        c.restore();

        mSlideshow.draw(g);
        // Frames the slideshow with a box 12 px to its left, 10 px above (y 20 against 30), 22 px
        // wider and 24 px taller.
        boxes.draw(g, (byte) 69, mSlideshow.rect.x - 12, 20, mSlideshow.rect.w + 22, mSlideshow.rect.h + 24);
        HighGraphics.drawImage(g, imgPlayerGirl, 18, 166, 0, 0, imgPlayerGirl.getWidth(), imgPlayerGirl.getHeight());
        HighGraphics.drawImage(g, imgPlayerBoy, 615, 146, 0, 0, imgPlayerBoy.getWidth(), imgPlayerBoy.getHeight());
    }

    protected abstract void drawPercent(Graphics g, int x, int y);

    public void paint(Graphics g) {
        drawBackground(g);
        if (Region.isEn() || Region.isVN()) {
            // Crops imgWenzi to newLoadDick + 68 px wide, so the strip reveals more of the image
            // on each doingAnimi step.
            HighGraphics.drawImage(g, imgWenzi, 600 - imgWenzi.getWidth() / 2, 230, 0, 0, newLoadDick + 68,
                    imgWenzi.getHeight(), 2);
            HighGraphics.drawImage(g, imgLoadingside, 190, 363, 0, 0, 40, 34);
            HighGraphics.drawImageRotate(g, imgLoadingside, 570, 363, 40, 37, 0, 0, 2);
            loadingBg.drawLoading(g, 230, 390, step);
            ImagesUtil.drawFillImage(g, imgTipsBg, 168, 425, 465, 32, 0, 0, 11, 32, 12, 0, 16, 32);
            HighGraphics.drawImage(g, imgTips, 175, 432, 0, 0, 61, 20);
        } else {
            apWenzi.draw(g, 600, 230);
        }
        if (ConnPool.getLoginHandler().tips != null && ConnPool.getLoginHandler().tips.length > 0) {
            HighGraphics.drawString(g, ConnPool.getLoginHandler().tips[tipIndex], 238, 435, 0xffffff);
        }
        g.setFont(SimpleUtil.SMALL_FONT);
        // SMALL_FONT is set just before, so subclasses draw their percentage at (400,380) in that
        // font.
        drawPercent(g, 400, 380);
    }

    /**
     * 设置加载背景的显示模式
     */
    protected void setViewLoadingIndex(Boolean index) {
        loadingBg.setViewImgIndex(index);
    }
}

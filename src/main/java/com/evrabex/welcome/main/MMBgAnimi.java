/*
 * Plays the login background animation described by the /login/donghua data, with thirteen images
 * placed in numbered slots of an AnimiPlayer. Each doing call calls nextFrame(false) until the
 * player reports its last frame. It then notifies the registered callback once with result code 1,
 * and from then on keeps stepping with nextFrame(true). draw paints the player at (400, 240), the
 * centre of an 800x480 screen. destroy recycles every image and leaves the fields null.
 */
package com.evrabex.welcome.main;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.window.control.Control;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MMBgAnimi extends Control {
    private boolean animiEnd;
    private AnimiPlayer animiPlayer;
    /**
     * Field initializers run before the constructor body, so every image exists by the time it is
     * handed to the player.
     */
    private Image banyachong_guang_1 = ImagesUtil.createImage("login", "banyachong_guang_1");
    private Image banyachong_guang_2 = ImagesUtil.createImage("login", "banyachong_guang_2");
    private Image erduo = ImagesUtil.createImage("login", "erduo");
    private Image glass = ImagesUtil.createImage("login", "glass");
    private Image hongdingeqiu_1 = ImagesUtil.createImage("login", "hongdingeqiu_1");
    private Image hongdingeqiu_2 = ImagesUtil.createImage("login", "hongdingeqiu_2");
    private Image hongdingeqiu_3 = ImagesUtil.createImage("login", "hongdingeqiu_3");
    private Image rock = ImagesUtil.createImage("login", "rock");
    private Image star_1 = ImagesUtil.createImage("login", "star_1");
    private Image star_2 = ImagesUtil.createImage("login", "star_2");
    private Image star_3 = ImagesUtil.createImage("login", "star_3");
    private Image xiaoyanguai = ImagesUtil.createImage("login", "xiaoyanguai");
    private Image mm_bg = ImagesUtil.createImage(R.drawable.mm_bg);
    
    public MMBgAnimi(){
	animiPlayer = new AnimiPlayer(new AnimiInfo("/login/donghua"));
	// The slot index, not field order, decides which image the player uses under each number. Slot
	// 0 gets mm_bg, and slots 1 to 12 get the login images.
	animiPlayer.setImage(0, mm_bg);
	animiPlayer.setImage(1, banyachong_guang_1);
	animiPlayer.setImage(2, banyachong_guang_2);
	animiPlayer.setImage(3, glass);
	animiPlayer.setImage(4, xiaoyanguai);
	animiPlayer.setImage(5, hongdingeqiu_1);
	animiPlayer.setImage(6, hongdingeqiu_2);
	animiPlayer.setImage(7, hongdingeqiu_3);
	animiPlayer.setImage(8, rock);
	animiPlayer.setImage(9, star_1);
	animiPlayer.setImage(10, star_2);
	animiPlayer.setImage(11, star_3);
	animiPlayer.setImage(12, erduo);
	animiPlayer.setDuration(3);
    }

    @Override
    public void destroy() {
	banyachong_guang_1.recycle();
	banyachong_guang_1 = null;
	banyachong_guang_2.recycle();
	banyachong_guang_2 = null;
	erduo.recycle();
	erduo = null;
	glass.recycle();
	glass = null;
	hongdingeqiu_1.recycle();
	hongdingeqiu_1 = null;
	hongdingeqiu_2.recycle();
	hongdingeqiu_2 = null;
	hongdingeqiu_3.recycle();
	hongdingeqiu_3 = null;
	rock.recycle();
	rock = null;
	star_1.recycle();
	star_1 = null;
	star_2.recycle();
	star_2 = null;
	star_3.recycle();
	star_3 = null;
	xiaoyanguai.recycle();
	xiaoyanguai = null;
	mm_bg.recycle();
	mm_bg = null;
    }

    @Override
    public void doing() {
	if(!animiEnd){
	    if(!animiPlayer.isLastFrame()){
		animiPlayer.nextFrame(false);
	    }else{
		// The flag is set first, so this branch and its callback run only once. Every later tick
		// takes the else path.
		animiEnd = true;
		// With no listener registered, the end is still recorded, but nobody is told.
		if(eventCallback!=null){
		    eventCallback.eventCallback(new EventResult(1), this);
		}
	    }
	}else{
	    // After the end event, frames keep advancing every tick, with true passed instead of
	    // false.
	    animiPlayer.nextFrame(true);
	}
    }
    @Override
    public void draw(Graphics g) {
	animiPlayer.draw(g, 400, 240);
    }
    
    /**
     * Stores the listener in the inherited eventCallback field that doing checks. Passing null
     * just switches the end notification off.
     */
    public void setIEventCallback(IEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }
}

/*
 * Drops a logo image from above an 800x480 screen with a small bounce at the top edge, and can
 * fade in a dark overlay behind it; once closed, it slides the logo back up and fades the overlay
 * out. The owner calls setAnimiStart and setDarkEnable to begin each effect, and setClose to
 * reverse them. It calls doing once per tick to advance the state and draw to paint it. destroy
 * recycles the image, so draw cannot follow it.
 */
package com.evrabex.welcome.main;

import android.graphics.Paint;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;
import com.vngame.gunny.R;

import j2ab.android.appstar.J2ABappstar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoAnimi extends Control {
    private Paint paint;
    private Image mm_bg7;
    private int updateY;
    /** 2：向下 1：弹上*/
    private byte step;
    private int updateSpeed;
    private boolean animiStart;
    private boolean darkEnable;
    public boolean close;
    int g = 10;
    
    public LogoAnimi(){
	if (J2ABappstar.getChannel() != null && J2ABappstar.getChannel().getChannel_id() == 50) {
   	 mm_bg7 = ImagesUtil.createImage(R.drawable.mm_bg7);
   } else {
	   mm_bg7 = ImagesUtil.createImage(R.drawable.mm_bg7);
   }
	// Start position: draw adds 38, so the image's top begins 2 px above the screen and the whole
	// logo is hidden.
	updateY = -mm_bg7.getHeight() - 40;
	step = 2;
	updateSpeed = 30;
	paint = new Paint();
	paint.setAlpha(0);
    }

    @Override
    public void destroy() {
	mm_bg7.recycle();
	mm_bg7 = null;
    }

    @Override
    public void doing() {
	if(!close){
	    if (animiStart) {
		switch (step) {
		// Rebound: from 0, one step of -15 gives -15. On the next tick that is below 0 and drops
		// to case 0, which pins the logo at 0 and stops.
		case 1:
		    if (updateY < 0) {
			step--;
		    } else {
			updateY += updateSpeed;
		    }
		    break;
		case 2:
		    // Falling phase: the speed shrinks by 2 before each move (28, 26, 24...), so the drop
		    // decelerates. Passing 0 snaps to 0 and sets up the -15 rebound.
		    updateSpeed -= 2;
		    if (updateY > 0) {
			updateY = 0;
			step--;
			updateSpeed = -15;
		    } else {
			updateY += updateSpeed;
		    }
		    break;
		case 0:
		    updateY = 0;
		    animiStart = false;
		    break;
		}
	    }

	    if (darkEnable) {
		// Alpha climbs 25 per tick and is clamped at 255, e.g. 250 after ten ticks, then 255 on
		// the eleventh.
		if (paint.getAlpha() + 25 < 255) {
		    paint.setAlpha(paint.getAlpha() + 25);
		} else {
		    paint.setAlpha(255);
		}
	    }
	}else{
	    // Closing ignores both start flags: the logo rises 30 px per tick and the alpha falls by
	    // 25 until clamped at 0.
	    updateY -= 30;
	    if(paint.getAlpha()-25 > 0){
		paint.setAlpha(paint.getAlpha()-25);
	    }else{
		paint.setAlpha(0);
	    }
	}
    }
    @Override
    public void draw(Graphics g) {
        // The overlay uses half the paint alpha, so it peaks at 127.
        UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, paint.getAlpha()/2);
        HighGraphics.drawImage(g, mm_bg7, 400, updateY+38, Graphics.HCENTER);
    }

    public void setAnimiStart() {
	animiStart = true;
    }

    public void setClose(){
	close = true;
    }
    
    public void setDarkEnable() {
	darkEnable = true;
    }
}

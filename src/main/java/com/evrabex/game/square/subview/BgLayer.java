/*
 * Loads the town sky image, hands it to a UI layout read from "/ui/town_bg", and draws that layout
 * shifted sideways by the offset the caller passes in. destroy recycles the sky image.
 */
package com.evrabex.game.square.subview;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.window.uieditor.UIEditor;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BgLayer {
	
	
	private Image town_bg_sky;
	
	private UIEditor midEditor;
	
	public BgLayer(){
		
		town_bg_sky = ImagesUtil.createImage(R.drawable.town_bg_sky);
		midEditor = new UIEditor("/ui/town_bg", null);
		midEditor.initImages(new Image[]{town_bg_sky});
	}

	public void destroy() {
		town_bg_sky.recycle();
		town_bg_sky = null;
	}

	public void draw(Graphics g, int ax) {
		midEditor.draw(g, ax, 0);
	}
}

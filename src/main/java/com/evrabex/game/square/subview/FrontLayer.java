/*
 * Loads the town ground and bush images and draws the foreground. The ground image goes at a fixed
 * y of 248, and a UI layout from "/ui/town_front" goes over it, both shifted by the same
 * horizontal offset. destroy recycles both images.
 */
package com.evrabex.game.square.subview;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.uieditor.UIEditor;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FrontLayer {
	
	private Image town_front_ground;
	private Image town_front_bush_l;
	
	private UIEditor midEditor;
	
	public FrontLayer(){
		town_front_ground = ImagesUtil.createImage(R.drawable.town_front_ground);
		town_front_bush_l = ImagesUtil.createImage(R.drawable.town_front_bush_l);
		
		midEditor = new UIEditor("/ui/town_front", null);
		midEditor.initImages(new Image[]{town_front_bush_l,town_front_ground});
	}

	public void destroy() {
		town_front_ground.recycle();
		town_front_ground = null;
		town_front_bush_l.recycle();
		town_front_bush_l = null;
	}

	public void draw(Graphics g, int mapX) {
		// The ground is drawn first, so anything the layout draws appears on top of it.
		HighGraphics.drawImage(g, town_front_ground, mapX, 248);
		midEditor.draw(g, mapX, 0);
	}
}

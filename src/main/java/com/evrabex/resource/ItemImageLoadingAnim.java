package com.evrabex.resource;

import android.graphics.Paint;

import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;

import javax.microedition.lcdui.Graphics;

/**
 * The short animation shown on the bag's role picture while it loads: image and animation
 * "user/item/loading" (see ImagesUtil.createImage(dir, name) and AnimiInfo), played once.
 */
public class ItemImageLoadingAnim {
	public AnimiPlayer player;

	public void init() {
		player = new AnimiPlayer(new AnimiInfo("/user/item/loading"), ImagesUtil.createImage("user/item", "loading"));
	}

	public void draw(Graphics g, int x, int y, Paint paint) {
		player.draw(g, x, y, paint);
	}
}

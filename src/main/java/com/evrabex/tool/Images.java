package com.evrabex.tool;

import com.evrabex.resource.ImagesUtil;

import java.util.ArrayList;

import javax.microedition.lcdui.Image;

/** The images of one screen: created through it and freed together by destroy. */
public class Images {
	private final ArrayList<Image> images = new ArrayList<Image>();

	public Image createImage(int id) {
		Image img = ImagesUtil.createImage(id);
		images.add(img);
		return img;
	}

	/** The images of the given R.drawable ids, in order. */
	public Image[] createImage(int id0, int id1, int id2) {
		return new Image[] { createImage(id0), createImage(id1), createImage(id2) };
	}

	public void destroy() {
		for (Image img : images) {
			img.recycle();
		}
		images.clear();
	}
}

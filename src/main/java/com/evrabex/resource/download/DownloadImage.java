package com.evrabex.resource.download;

import android.graphics.Paint;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image got by type and name (see DownloadRes); put it in the DoingManager to fetch it. Until
 * it is here, getImg gives a plain placeholder and draw draws that placeholder when asked to.
 */
public class DownloadImage extends DownloadRes {
	private static Image placeholder;
	private Image img;

	/** An image kept in the resource store when store is set. */
	public DownloadImage(boolean store, byte type, String name) {
		super(store, type, name);
	}

	/** An image that is not kept in the resource store. */
	public DownloadImage(byte type, String name) {
		super(false, type, name);
	}

	@Override
	protected void onData(byte[] data) {
		if (data.length > 0) {
			img = Image.createImage(data, 0, data.length);
		}
	}

	private static Image placeholder() {
		if (placeholder == null) {
			placeholder = ImagesUtil.createPlaceholder();
		}
		return placeholder;
	}

	/** The image, or the placeholder while it is not here (or the server has none). */
	public Image getImg() {
		return img != null ? img : placeholder();
	}

	public void draw(Graphics g, int x, int y, int anchor) {
		draw(g, x, y, anchor, true, null);
	}

	/** Draws the image at the anchor point; while it is not here, the placeholder if showLoading. */
	public void draw(Graphics g, int x, int y, int anchor, boolean showLoading) {
		draw(g, x, y, anchor, showLoading, null);
	}

	public void draw(Graphics g, int x, int y, int anchor, boolean showLoading, Paint paint) {
		if (img == null && !showLoading) {
			return;
		}
		Image i = getImg();
		HighGraphics.drawImage(g, i, x, y, 0, 0, i.getWidth(), i.getHeight(), anchor, paint);
	}

	/** Frees the image. */
	public void destroy() {
		if (img != null) {
			img.recycle();
			img = null;
		}
	}
}

package com.evrabex.window.uieditor;

import javax.microedition.lcdui.Image;

/** A rectangle (clipX, clipY, clipW, clipH) of one of a UIEditor's images. */
public class ImageModule {
	/** The index of the image in the UIEditor's initImages array. */
	public int imageIndex;
	/** The image, once initImages has been given it. */
	public Image image;
	public int clipX;
	public int clipY;
	public int clipW;
	public int clipH;
}

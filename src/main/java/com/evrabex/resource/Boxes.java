/*
 * Keeps each box image in its own field, filled by its load method and freed by the matching
 * destroy method, so a screen holds only the images its boxes use. Load methods skip a field that
 * is already set, so a repeated call keeps the first image; destroy recycles the image and clears
 * the field, so a later load reads the file again. draw turns the type byte into a field through
 * imageOf and slices that image. The type's image must be loaded before drawing it. The dialog
 * image is static, so it is shared by every instance and loaded by loadDialog.
 */
package com.evrabex.resource;

import android.graphics.Paint;

import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The framed boxes (panels, popups, lists) that screens draw behind their content. A screen
 * creates a Boxes, loads the box images it needs and draws boxes by type; each type is drawn from
 * one box image, stretched to any size as a nine-slice: the image is cut into three equal parts
 * each way, the corners are drawn as they are and the edges and centre are repeated. The images
 * are "box/NAME.png" (see ImagesUtil.createImage(dir, name)).
 */
public class Boxes {
	/** Speech bubble of the battle dialogs (type 4). */
	public static Image imgBoxDialog;
	/**
	 * Each field is null until its load method runs and becomes null again after its destroy
	 * method.
	 */
	public Image imgBoxImg07;
	public Image imgBoxImg21;
	public Image imgBoxImg22;
	public Image imgBoxImg24;
	public Image imgBoxImg25;
	public Image imgBoxImg26;
	public Image imgBoxImg27;
	public Image imgBoxImg28;
	public Image imgBoxImg31;
	public Image imgBoxImg33;
	public Image imgBoxImgAs;
	public Image imgBoxImgq1;
	public Image imgBoxPop;
	public Image imgBoxPop2;
	public Image imgBoxQ4;
	public Image imgBoxQ5;
	public Image imgBoxQ8;
	public Image imgBoxBag;
	public Image imgCalendar;
	public Image imgChat1;
	public Image imgListBg;
	public Image imgPayAlpha;
	public Image imgPayBlue;

	/**
	 * Every instance image comes from the "box" directory; a missing file gives ImagesUtil's grey
	 * placeholder, not null.
	 */
	private static Image load(String name) {
		return ImagesUtil.createImage("box", name);
	}

	/**
	 * Accepts null, so a destroy method can run for an image that was never loaded; callers still
	 * clear their field so the recycled image is not drawn or recycled again.
	 */
	private static void free(Image img) {
		if (img != null) {
			img.recycle();
		}
	}

	/**
	 * Static, so one dialog image serves every Boxes instance; it is read on the first call and
	 * kept afterwards.
	 */
	public static void loadDialog() {
		if (imgBoxDialog == null) {
			imgBoxDialog = ImagesUtil.createImage("box", "dialog");
		}
	}

	/**
	 * Loads only while the field is empty, so calling this twice keeps the same image and reads
	 * the file once.
	 */
	public void loadBoxImg07() {
		if (imgBoxImg07 == null) {
			imgBoxImg07 = load("img07");
		}
	}

	/**
	 * Recycles before clearing the field; clearing first would drop the only reference to the
	 * image that has to be recycled.
	 */
	public void destroyBoxImg07() {
		free(imgBoxImg07);
		imgBoxImg07 = null;
	}

	public void loadBoxImg21() {
		if (imgBoxImg21 == null) {
			imgBoxImg21 = load("img21");
		}
	}

	public void destroyBoxImg21() {
		free(imgBoxImg21);
		imgBoxImg21 = null;
	}

	public void loadBoxImg22() {
		if (imgBoxImg22 == null) {
			imgBoxImg22 = load("img22");
		}
	}

	public void destroyBoxImg22() {
		free(imgBoxImg22);
		imgBoxImg22 = null;
	}

	public void loadBoxImg24() {
		if (imgBoxImg24 == null) {
			imgBoxImg24 = load("img24");
		}
	}

	public void destroyBoxImg24() {
		free(imgBoxImg24);
		imgBoxImg24 = null;
	}

	public void loadBoxImg25() {
		if (imgBoxImg25 == null) {
			imgBoxImg25 = load("img25");
		}
	}

	public void destroyBoxImg25() {
		free(imgBoxImg25);
		imgBoxImg25 = null;
	}

	public void loadBoxImg26() {
		if (imgBoxImg26 == null) {
			imgBoxImg26 = load("img26");
		}
	}

	public void destroyBoxImg26() {
		free(imgBoxImg26);
		imgBoxImg26 = null;
	}

	public void loadBoxImg27() {
		if (imgBoxImg27 == null) {
			imgBoxImg27 = load("img27");
		}
	}

	public void destroyBoxImg27() {
		free(imgBoxImg27);
		imgBoxImg27 = null;
	}

	public void loadBoxImg28() {
		if (imgBoxImg28 == null) {
			imgBoxImg28 = load("img28");
		}
	}

	public void destroyBoxImg28() {
		free(imgBoxImg28);
		imgBoxImg28 = null;
	}

	public void loadBoxImg31() {
		if (imgBoxImg31 == null) {
			imgBoxImg31 = load("img31");
		}
	}

	public void destroyBoxImg31() {
		free(imgBoxImg31);
		imgBoxImg31 = null;
	}

	public void loadBoxImg33() {
		if (imgBoxImg33 == null) {
			imgBoxImg33 = load("img33");
		}
	}

	public void destroyBoxImg33() {
		free(imgBoxImg33);
		imgBoxImg33 = null;
	}

	public void destroyBoxImgAs() {
		free(imgBoxImgAs);
		imgBoxImgAs = null;
	}

	public void loadBoxImgq1() {
		if (imgBoxImgq1 == null) {
			imgBoxImgq1 = load("imgq1");
		}
	}

	public void destroyBoxImgq1() {
		free(imgBoxImgq1);
		imgBoxImgq1 = null;
	}

	public void loadBoxPop() {
		if (imgBoxPop == null) {
			imgBoxPop = load("pop");
		}
	}

	public void destroyBoxPop() {
		free(imgBoxPop);
		imgBoxPop = null;
	}

	public void loadBoxPop2() {
		if (imgBoxPop2 == null) {
			imgBoxPop2 = load("pop2");
		}
	}

	public void destroyBoxPop2() {
		free(imgBoxPop2);
		imgBoxPop2 = null;
	}

	public void loadBoxQ4() {
		if (imgBoxQ4 == null) {
			imgBoxQ4 = load("q4");
		}
	}

	public void destroyBoxQ4() {
		free(imgBoxQ4);
		imgBoxQ4 = null;
	}

	public void loadBoxQ5() {
		if (imgBoxQ5 == null) {
			imgBoxQ5 = load("q5");
		}
	}

	public void destroyBoxQ5() {
		free(imgBoxQ5);
		imgBoxQ5 = null;
	}

	public void loadBoxQ8() {
		if (imgBoxQ8 == null) {
			imgBoxQ8 = load("q8");
		}
	}

	public void destroyBoxQ8() {
		free(imgBoxQ8);
		imgBoxQ8 = null;
	}

	public void loadBoxBag() {
		if (imgBoxBag == null) {
			imgBoxBag = load("bag");
		}
	}

	public void destroyBoxBag() {
		free(imgBoxBag);
		imgBoxBag = null;
	}

	public void loadCalendar() {
		if (imgCalendar == null) {
			imgCalendar = load("calendar");
		}
	}

	public void destroyCalendar() {
		free(imgCalendar);
		imgCalendar = null;
	}

	public void loadChat1() {
		if (imgChat1 == null) {
			imgChat1 = load("chat1");
		}
	}

	public void destroyChat1() {
		free(imgChat1);
		imgChat1 = null;
	}

	public void loadListBg() {
		if (imgListBg == null) {
			imgListBg = load("listbg");
		}
	}

	public void destroyListBg() {
		free(imgListBg);
		imgListBg = null;
	}

	public void loadBoxPayAlpha() {
		if (imgPayAlpha == null) {
			imgPayAlpha = load("payalpha");
		}
	}

	public void destoryPayAlpha() {
		free(imgPayAlpha);
		imgPayAlpha = null;
	}

	public void loadBoxPayBlue() {
		if (imgPayBlue == null) {
			imgPayBlue = load("payblue");
		}
	}

	public void destoryBoxPayBlue() {
		free(imgPayBlue);
		imgPayBlue = null;
	}

	/** The image of the box type. */
	private Image imageOf(byte type) {
		// Type numbers are sparse, not a range: for example 1 gives imgBoxQ8 and 10 gives
		// imgListBg; a type without a case gives null, so draw needs a listed type whose image is
		// loaded.
		switch (type) {
		case 4:
			return imgBoxDialog;
		case 46:
			return imgBoxImg21;
		case 47:
			return imgBoxImg22;
		case 49:
			return imgBoxImg24;
		case 50:
			return imgBoxImg25;
		case 51:
			return imgBoxImg26;
		case 52:
			return imgBoxImg27;
		case 53:
			return imgBoxImg28;
		case 61:
			return imgBoxImg31;
		case 69:
			return imgBoxImg33;
		case 35:
			return imgBoxImgq1;
		case 42:
			return imgBoxPop;
		case 54:
			return imgBoxPop2;
		case 56:
			return imgBoxQ4;
		case 57:
			return imgBoxQ5;
		case 1:
			return imgBoxQ8;
		case 55:
			return imgBoxBag;
		case 45:
			return imgCalendar;
		case 44:
			return imgChat1;
		case 10:
			return imgListBg;
		case 66:
			return imgPayAlpha;
		case 67:
			return imgPayBlue;
		default:
			return null;
		}
	}

	/**
	 * Full opacity and no paint, so the nine slices are drawn from the image unchanged.
	 */
	public void draw(Graphics g, byte type, int x, int y, int w, int h) {
		draw(g, type, x, y, w, h, 255, null);
	}

	/** Draws the box at the alpha (0..255), with the paint's colour filter when it has one. */
	public void draw(Graphics g, byte type, int x, int y, int w, int h, int alpha, Paint paint) {
		// The image is needed right away, because its width and height decide the slice sizes
		// below.
		Image img = imageOf(type);
		Paint p = paint;
		// The paint is copied, or a new one is made, before the alpha is set, so the caller's
		// paint is left unchanged; at alpha 255 the given paint, which may be null, is passed on
		// as it is.
		if (alpha < 255) {
			p = paint == null ? new Paint() : new Paint(paint);
			p.setAlpha(alpha);
		}
		// Corner size is a third of each side, and the middle takes the remainder: a 30x21 image
		// gives corners of 10x7 and a middle of 10x7; a 31x22 image gives corners of 10x7 and a
		// middle of 11x8, so every pixel is used.
		int cw = img.getWidth() / 3;
		int ch = img.getHeight() / 3;
		int mw = img.getWidth() - 2 * cw;
		int mh = img.getHeight() - 2 * ch;
		// Where the right column and bottom row start in the image, for example 31 - 10 = 21.
		int ex = img.getWidth() - cw;
		int ey = img.getHeight() - ch;
		// The centre is drawn first, then the four edges, then the corners, so the corners end up
		// on top. Stretched parts span w - 2*cw by h - 2*ch: a 200x100 box from a 30x21 image
		// fills a 180x86 centre at (x + 10, y + 7).
		HighGraphics.drawFillImage(g, img, x + cw, y + ch, w - 2 * cw, h - 2 * ch, cw, ch, mw, mh, p);
		HighGraphics.drawFillImage(g, img, x + cw, y, w - 2 * cw, ch, cw, 0, mw, ch, p);
		HighGraphics.drawFillImage(g, img, x + cw, y + h - ch, w - 2 * cw, ch, cw, ey, mw, ch, p);
		HighGraphics.drawFillImage(g, img, x, y + ch, cw, h - 2 * ch, 0, ch, cw, mh, p);
		HighGraphics.drawFillImage(g, img, x + w - cw, y + ch, cw, h - 2 * ch, ex, ch, cw, mh, p);
		// Each corner is copied once at its own size and pinned to one of the box's corners.
		HighGraphics.drawImage(g, img, x, y, 0, 0, cw, ch, p);
		HighGraphics.drawImage(g, img, x + w - cw, y, ex, 0, cw, ch, p);
		HighGraphics.drawImage(g, img, x, y + h - ch, 0, ey, cw, ch, p);
		HighGraphics.drawImage(g, img, x + w - cw, y + h - ch, ex, ey, cw, ch, p);
	}
}

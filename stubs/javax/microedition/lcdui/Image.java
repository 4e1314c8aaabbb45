/*
 * Stand-in for the J2ME bridge's javax.microedition.lcdui.Image (outside code): an image over an
 * Android Bitmap, with only the members the game calls, among them the bridge's extras
 * getBitmap(), getCopy() and recycle().
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

/** An image held in an Android Bitmap; mutable images can be drawn on through getGraphics(). */
public class Image {

	private Bitmap bitmap;
	private final boolean mutable;

	/** Wraps a bitmap; the image is mutable when the bitmap is. */
	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.mutable = bitmap != null && bitmap.isMutable();
	}

	private static BitmapFactory.Options options() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inScaled = false;
		return o;
	}

	/** A new mutable image of the given size, transparent. */
	public static Image createImage(int width, int height) {
		return new Image(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	/** The image of an Android drawable resource of the activity, unscaled. */
	public static Image createImage(int resId) {
		Bitmap b = BitmapFactory.decodeResource(MIDlet.getActivity().getResources(), resId, options());
		if (b == null) {
			throw new IllegalArgumentException("no image resource " + resId);
		}
		return new Image(b);
	}

	/** The image decoded from a stream (PNG, JPEG). */
	public static Image createImage(InputStream in) throws IOException {
		Bitmap b = BitmapFactory.decodeStream(in, null, options());
		if (b == null) {
			throw new IOException("cannot decode image");
		}
		return new Image(b);
	}

	/** The image decoded from bytes (PNG, JPEG). */
	public static Image createImage(byte[] data, int offset, int length) {
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length, options());
		if (b == null) {
			throw new IllegalArgumentException("cannot decode image");
		}
		return new Image(b);
	}

	/** A new Graphics drawing on this image; only for mutable images. */
	public Graphics getGraphics() {
		if (!mutable) {
			throw new IllegalStateException("image is immutable");
		}
		return new Graphics(new Canvas(bitmap));
	}

	/** The Android bitmap below. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/** A mutable copy of this image. */
	public Image getCopy() {
		return new Image(bitmap.copy(Bitmap.Config.ARGB_8888, true));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/** Frees the pixels; the image must not be drawn afterwards. */
	public void recycle() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}

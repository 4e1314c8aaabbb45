package com.evrabex.adapter;

import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

/**
 * Converts the 800 x 480 design coordinates to the real view size. The design screen is scaled
 * by SCALE (the same factor on both axes, so nothing is stretched) and centred in the view.
 * MainCanvas calls setViewSize when its view is laid out; until then the display size is used.
 */
public class Adapters {
	public static final int DESIGN_W = 800;
	public static final int DESIGN_H = 480;

	/** Real pixels per design pixel. */
	public static float SCALE = 1f;
	/** Real height of the view in pixels. */
	public static int SCALE_H = DESIGN_H;
	/** Real width of the view in pixels. */
	public static int SCALE_W = DESIGN_W;
	/** Left and top margin of the scaled design screen in the view. */
	public static int OFFSET_X;
	public static int OFFSET_Y;

	private static Adapters instance;
	private static boolean sized;

	public static Adapters getInstance() {
		if (instance == null) {
			instance = new Adapters();
		}
		return instance;
	}

	/** Sets the real view size and derives SCALE and the offsets from it. */
	public static void setViewSize(int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		sized = true;
		SCALE_W = width;
		SCALE_H = height;
		SCALE = Math.min(width / (float) DESIGN_W, height / (float) DESIGN_H);
		OFFSET_X = (int) ((width - DESIGN_W * SCALE) / 2);
		OFFSET_Y = (int) ((height - DESIGN_H * SCALE) / 2);
	}

	private static void ensureSized() {
		if (!sized && MIDlet.getActivity() != null) {
			DisplayMetrics dm = MIDlet.getActivity().getResources().getDisplayMetrics();
			int w = Math.max(dm.widthPixels, dm.heightPixels);
			int h = Math.min(dm.widthPixels, dm.heightPixels);
			setViewSize(w, h);
		}
	}

	/** Design x to real x in the view. */
	public static int convertX(int x) {
		ensureSized();
		return OFFSET_X + (int) (x * SCALE);
	}

	/** Design y to real y in the view. */
	public static int convertY(int y) {
		ensureSized();
		return OFFSET_Y + (int) (y * SCALE);
	}

	/** A design width or height to real pixels. */
	public static int convertWH(int v) {
		ensureSized();
		return (int) (v * SCALE);
	}

	/** Real x in the view to design x. */
	public static int toDesignX(int x) {
		ensureSized();
		return (int) ((x - OFFSET_X) / SCALE);
	}

	/** Real y in the view to design y. */
	public static int toDesignY(int y) {
		ensureSized();
		return (int) ((y - OFFSET_Y) / SCALE);
	}

	/**
	 * Opens a data file shipped in src/main/assets; the leading '/' of the path is dropped.
	 * Returns null when the file is missing.
	 */
	public InputStream getResourceAsStream(String path) {
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		try {
			return MIDlet.getActivity().getAssets().open(path);
		} catch (IOException e) {
			Debug.w("Adapters.getResourceAsStream: no asset ", path);
			return null;
		}
	}
}

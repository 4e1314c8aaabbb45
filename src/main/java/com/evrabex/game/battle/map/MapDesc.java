package com.evrabex.game.battle.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.evrabex.adapter.Adapters;
import com.evrabex.adapter.Debug;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The description of a battle map, read from the data file "/map/&lt;name&gt;" shipped in the
 * assets (name is the room's gameMapFileName). A plain text file, one entry a line, '#' starts a
 * comment:
 * <pre>
 * size &lt;width&gt; &lt;height&gt;          map size in pixels (at least 800 x 480)
 * sky &lt;rrggbb&gt; &lt;rrggbb&gt;           background colours, top and bottom (hex)
 * ground &lt;rrggbb&gt; x0 y0 x1 y1 ...  one piece of ground: a filled polygon of that colour
 * eclipse                          skills cannot be used on this map
 * </pre>
 * The ground pieces are the terrain: each pixel inside them blocks (roles stand on it, shells hit
 * it), and a shell's explosion digs a hole in them.
 */
public class MapDesc {

	private static boolean eclipse;

	private String name;
	private boolean read;
	private int width = 800;
	private int height = 480;
	private int skyTop = 0x4080c0;
	private int skyBottom = 0xa0d0f0;
	private ArrayList<int[]> grounds = new ArrayList<int[]>();
	private ArrayList<Integer> groundColors = new ArrayList<Integer>();
	private Bitmap ground;
	private boolean[] mask;

	public MapDesc(String name) {
		this.name = name;
	}

	public static boolean isEclipse() {
		return eclipse;
	}

	/** The description is a shipped file, so it is there at once. */
	public boolean isDownloadedMap() {
		return true;
	}

	public void read() {
		eclipse = false;
		InputStream is = Adapters.getInstance().getResourceAsStream("/map/" + name);
		if (is == null) {
			Debug.w("MapDesc.read: no map ", name);
			read = true;
			return;
		}
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = r.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] p = line.split("\\s+");
				if (p[0].equals("size")) {
					width = Integer.parseInt(p[1]);
					height = Integer.parseInt(p[2]);
				} else if (p[0].equals("sky")) {
					skyTop = Integer.parseInt(p[1], 16);
					skyBottom = Integer.parseInt(p[2], 16);
				} else if (p[0].equals("ground")) {
					groundColors.add(Integer.valueOf(Integer.parseInt(p[1], 16)));
					int[] pts = new int[p.length - 2];
					for (int i = 0; i < pts.length; i++) {
						pts[i] = Integer.parseInt(p[i + 2]);
					}
					grounds.add(pts);
				} else if (p[0].equals("eclipse")) {
					eclipse = true;
				}
			}
			r.close();
		} catch (Exception e) {
			Debug.w("MapDesc.read: ", e.toString());
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
		read = true;
	}

	/** The layers are the ground polygons of the file: n once read. */
	public int getDownloadedLayerPercent(int n) {
		return read ? n : 0;
	}

	public boolean isDownloadedLayer() {
		return read;
	}

	/**
	 * Builds the terrain mask from the ground polygons (even-odd scanlines through pixel centres).
	 */
	public void initLayers() {
		mask = new boolean[width * height];
		for (int[] pts : grounds) {
			fillMask(pts);
		}
	}

	/** The map has no images to download: n at once. */
	public int getDownloadedImagePercent(int n) {
		return n;
	}

	public boolean isDownloadedImage() {
		return true;
	}

	public void initImages() {
	}

	/** Paints the ground pieces into the terrain bitmap that the map draws. */
	public void initBitmaps() {
		ground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(ground);
		Paint fill = new Paint();
		fill.setAntiAlias(false);
		fill.setStyle(Paint.Style.FILL);
		Paint edge = new Paint();
		edge.setStyle(Paint.Style.STROKE);
		edge.setStrokeWidth(4);
		for (int i = 0; i < grounds.size(); i++) {
			int[] pts = grounds.get(i);
			Path path = new Path();
			path.moveTo(pts[0], pts[1]);
			for (int j = 2; j + 1 < pts.length; j += 2) {
				path.lineTo(pts[j], pts[j + 1]);
			}
			path.close();
			int color = groundColors.get(i).intValue();
			fill.setColor(0xff000000 | color);
			c.drawPath(path, fill);
			// a darker rim on the ground piece's outline
			edge.setColor(0xff000000 | ((color >> 1) & 0x7f7f7f));
			c.drawPath(path, edge);
		}
	}

	private void fillMask(int[] pts) {
		int n = pts.length / 2;
		float[] xs = new float[n];
		for (int y = 0; y < height; y++) {
			float cy = y + 0.5f;
			int count = 0;
			for (int i = 0; i < n; i++) {
				float x0 = pts[i * 2], y0 = pts[i * 2 + 1];
				float x1 = pts[(i + 1) % n * 2], y1 = pts[(i + 1) % n * 2 + 1];
				if ((y0 <= cy && y1 > cy) || (y1 <= cy && y0 > cy)) {
					xs[count++] = x0 + (cy - y0) * (x1 - x0) / (y1 - y0);
				}
			}
			java.util.Arrays.sort(xs, 0, count);
			for (int k = 0; k + 1 < count; k += 2) {
				int from = Math.max(0, (int) Math.ceil(xs[k] - 0.5f));
				int to = Math.min(width - 1, (int) Math.floor(xs[k + 1] - 0.5f));
				for (int x = from; x <= to; x++) {
					mask[y * width + x] = true;
				}
			}
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getSkyTop() {
		return skyTop;
	}

	public int getSkyBottom() {
		return skyBottom;
	}

	public Bitmap getGround() {
		return ground;
	}

	public boolean isBlock(int x, int y) {
		if (mask == null || x < 0 || y < 0 || x >= width || y >= height) {
			return false;
		}
		return mask[y * width + x];
	}

	/** Removes the pixel at (x, y) from the terrain mask. */
	public void clearBlock(int x, int y) {
		if (mask != null && x >= 0 && y >= 0 && x < width && y < height) {
			mask[y * width + x] = false;
		}
	}

	public void destroy() {
		if (ground != null) {
			ground.recycle();
			ground = null;
		}
		mask = null;
	}
}

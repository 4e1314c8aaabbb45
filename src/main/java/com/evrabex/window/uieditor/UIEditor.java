package com.evrabex.window.uieditor;

import android.content.res.Resources;

import com.evrabex.adapter.Debug;
import com.evrabex.tool.ResStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * A screen layout made in the UI editor: image widgets (parts of the images given to initImages)
 * and rectangle widgets (drawn by an IDrawUIEditor), drawn in the order of the file from an origin.
 * Widgets are found by their key (getImageWidget(key), getRectWidget(key)).
 * <p>
 * The layout is an R.raw resource, or a path ("/ui/vip") looked up first in the resource store
 * (ResStore) and then in src/main/assets, as given or with ".txt" added. It is plain text, one
 * entry a line; blank lines and lines starting with '#' are skipped; fields are separated by
 * blanks:
 * <pre>
 * module id image x y w h                 an image module: the rectangle (x, y, w, h) of image
 *                                         number image (its index in initImages)
 * image key module x y [scale [rotate]]   an image widget: module id at (x, y) from the origin,
 *                                         scaled by scale (default 1), turned by rotate degrees
 *                                         (default 0)
 * rect key x y w h                        a rectangle widget at (x, y), w by h, from the origin
 * </pre>
 * A missing file gives an empty layout.
 */
public class UIEditor {

	private final ArrayList<ImageModule> modules = new ArrayList<ImageModule>();
	/** The widgets in drawing order: ImageWidget and RectWidget. */
	private final ArrayList<Object> widgets = new ArrayList<Object>();
	private IDrawUIEditor drawUIEditor;
	private IDrawImageWidget drawImageWidget;

	public UIEditor(int rawId, IDrawUIEditor drawUIEditor) {
		this.drawUIEditor = drawUIEditor;
		try {
			Resources res = MIDlet.getActivity().getResources();
			read(res.openRawResource(rawId));
		} catch (Resources.NotFoundException e) {
			Debug.w("UIEditor: no raw ", rawId);
		}
	}

	public UIEditor(String path, IDrawUIEditor drawUIEditor) {
		this.drawUIEditor = drawUIEditor;
		InputStream in = ResStore.open(path);
		if (in == null) {
			Debug.w("UIEditor: no file ", path);
			return;
		}
		read(in);
	}

	private void read(InputStream in) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\s+");
				if (f[0].equals("module")) {
					ImageModule m = new ImageModule();
					int id = Integer.parseInt(f[1]);
					m.imageIndex = Integer.parseInt(f[2]);
					m.clipX = Integer.parseInt(f[3]);
					m.clipY = Integer.parseInt(f[4]);
					m.clipW = Integer.parseInt(f[5]);
					m.clipH = Integer.parseInt(f[6]);
					while (modules.size() <= id) {
						modules.add(null);
					}
					modules.set(id, m);
				} else if (f[0].equals("image")) {
					ImageWidget w = new ImageWidget();
					w.key = Short.parseShort(f[1]);
					w.module = modules.get(Integer.parseInt(f[2]));
					w.x = Integer.parseInt(f[3]);
					w.y = Integer.parseInt(f[4]);
					if (f.length > 5) {
						w.scale = Float.parseFloat(f[5]);
					}
					if (f.length > 6) {
						w.rotate = Integer.parseInt(f[6]);
					}
					widgets.add(w);
				} else if (f[0].equals("rect")) {
					RectWidget w = new RectWidget();
					w.key = Short.parseShort(f[1]);
					w.x = Integer.parseInt(f[2]);
					w.y = Integer.parseInt(f[3]);
					w.w = Short.parseShort(f[4]);
					w.h = Short.parseShort(f[5]);
					widgets.add(w);
				} else {
					Debug.w("UIEditor: unknown line ", line);
				}
			}
		} catch (IOException e) {
			Debug.w("UIEditor: read failed ", e.getMessage());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	/** Gives the modules their images: module image number i is images[i]. */
	public void initImages(Image[] images) {
		for (ImageModule m : modules) {
			if (m != null) {
				m.image = images != null && m.imageIndex >= 0 && m.imageIndex < images.length ? images[m.imageIndex] : null;
			}
		}
	}

	/** With one set, image widgets are drawn by it instead of plainly. */
	public void setDrawImageWidget(IDrawImageWidget drawImageWidget) {
		this.drawImageWidget = drawImageWidget;
	}

	/** The image widget with this key, or null. */
	public ImageWidget getImageWidget(int key) {
		for (Object o : widgets) {
			if (o instanceof ImageWidget && ((ImageWidget) o).key == key) {
				return (ImageWidget) o;
			}
		}
		return null;
	}

	/** The rectangle widget with this key, or null. */
	public RectWidget getRectWidget(int key) {
		for (Object o : widgets) {
			if (o instanceof RectWidget && ((RectWidget) o).key == key) {
				return (RectWidget) o;
			}
		}
		return null;
	}

	/** Draws the layout with its origin at (0, 0). */
	public void draw(Graphics g) {
		draw(g, 0, 0);
	}

	/** Draws the layout with its origin at (offX, offY). */
	public void draw(Graphics g, int offX, int offY) {
		for (Object o : widgets) {
			g.setClip(0, 0, 800, 480);
			if (o instanceof ImageWidget) {
				ImageWidget w = (ImageWidget) o;
				if (drawImageWidget != null) {
					drawImageWidget.drawImageWidget(g, w, offX + w.x, offY + w.y);
				} else {
					w.draw(g, offX + w.x, offY + w.y);
				}
			} else if (drawUIEditor != null) {
				RectWidget w = (RectWidget) o;
				drawUIEditor.drawUIEditor(g, w.key, offX + w.x, offY + w.y, w.w, w.h);
			}
		}
		g.setClip(0, 0, 800, 480);
	}
}

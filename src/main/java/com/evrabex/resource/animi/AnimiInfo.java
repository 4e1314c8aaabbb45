package com.evrabex.resource.animi;

import android.content.res.Resources;

import com.evrabex.adapter.Debug;
import com.evrabex.tool.ResStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.microedition.midlet.MIDlet;

/**
 * An animation: modules (rectangles of the player's images), frames (modules placed around the
 * drawing point) and actions (sequences of frames), read from a plain text file.
 * <p>
 * The file is an R.raw resource, or a path ("/sociaty/role") looked up first in the resource
 * store (ResStore) and then in src/main/assets, as given or with ".txt" added. One entry a line;
 * blank lines and lines starting with '#' are skipped; numbers are separated by blanks:
 * <pre>
 * M x y w h [image]          a module: the rectangle (x, y, w, h) of image (default 0)
 * F m dx dy [t] | m dx dy [t] ...
 *                            a frame: module m with its top left corner at (dx, dy) from the
 *                            drawing point, turned by the J2ME transform t (default 0); pieces
 *                            are separated by '|'; "F" alone is an empty frame
 * A f[*hold] f[*hold] ...    an action: frame indexes in playing order; with intersertEnable
 *                            set, a frame is held hold times as long (default 1)
 * </pre>
 * Modules, frames and actions are numbered in the order they appear, from 0. A missing file gives
 * an animation without actions, which draws nothing.
 */
public class AnimiInfo {
	/** Holds frames for their "*hold" counts when set. */
	public boolean intersertEnable;

	/** Modules: {x, y, w, h, image}. */
	short[][] modules = new short[0][];
	/** Frames: for each piece {module, dx, dy, transform}. */
	short[][][] frames = new short[0][][];
	/** Actions: frame indexes. */
	short[][] actions = new short[0][];
	/** Hold counts of the actions' frames. */
	short[][] holds = new short[0][];

	public AnimiInfo(int rawId) {
		try {
			Resources res = MIDlet.getActivity().getResources();
			read(res.openRawResource(rawId));
		} catch (Resources.NotFoundException e) {
			Debug.w("AnimiInfo: no raw ", rawId);
		}
	}

	/** Reads the animation from the stream (a downloaded file), which is closed after. */
	public AnimiInfo(InputStream in) {
		read(in);
	}

	public AnimiInfo(String path) {
		InputStream in = ResStore.open(path);
		if (in == null) {
			Debug.w("AnimiInfo: no file ", path);
			return;
		}
		read(in);
	}

	private void read(InputStream in) {
		ArrayList<short[]> ms = new ArrayList<short[]>();
		ArrayList<short[][]> fs = new ArrayList<short[][]>();
		ArrayList<short[]> as = new ArrayList<short[]>();
		ArrayList<short[]> hs = new ArrayList<short[]>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				char kind = line.charAt(0);
				String rest = line.substring(1).trim();
				if (kind == 'M') {
					short[] n = numbers(rest);
					ms.add(new short[] { n[0], n[1], n[2], n[3], n.length > 4 ? n[4] : 0 });
				} else if (kind == 'F') {
					ArrayList<short[]> pieces = new ArrayList<short[]>();
					for (String piece : rest.split("\\|")) {
						short[] n = numbers(piece.trim());
						if (n.length >= 3) {
							pieces.add(new short[] { n[0], n[1], n[2], n.length > 3 ? n[3] : 0 });
						}
					}
					fs.add(pieces.toArray(new short[pieces.size()][]));
				} else if (kind == 'A') {
					String[] items = rest.length() == 0 ? new String[0] : rest.split("\\s+");
					short[] frameIds = new short[items.length];
					short[] holdCounts = new short[items.length];
					for (int i = 0; i < items.length; i++) {
						int star = items[i].indexOf('*');
						if (star >= 0) {
							frameIds[i] = Short.parseShort(items[i].substring(0, star));
							holdCounts[i] = Short.parseShort(items[i].substring(star + 1));
						} else {
							frameIds[i] = Short.parseShort(items[i]);
							holdCounts[i] = 1;
						}
					}
					as.add(frameIds);
					hs.add(holdCounts);
				}
			}
			reader.close();
		} catch (IOException | RuntimeException e) {
			Debug.w("AnimiInfo: bad file: ", e.getMessage());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// already closed or unreadable; nothing more to release
			}
		}
		modules = ms.toArray(new short[ms.size()][]);
		frames = fs.toArray(new short[fs.size()][][]);
		actions = as.toArray(new short[as.size()][]);
		holds = hs.toArray(new short[hs.size()][]);
	}

	private static short[] numbers(String s) {
		if (s.length() == 0) {
			return new short[0];
		}
		String[] parts = s.split("\\s+");
		short[] n = new short[parts.length];
		for (int i = 0; i < parts.length; i++) {
			n[i] = Short.parseShort(parts[i]);
		}
		return n;
	}

	/** Number of actions. */
	public int getActionCount() {
		return actions.length;
	}

	/** Number of frames of the action (0 for an action the file lacks). */
	int getFrameCount(int action) {
		return action >= 0 && action < actions.length ? actions[action].length : 0;
	}
}

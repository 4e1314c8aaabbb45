package com.evrabex.tool;

import com.evrabex.adapter.Adapters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

/**
 * The resource store: the folder "res" in the app's files, which holds the resources copied from
 * the app (CopyRes) and those downloaded from the server, by relative path ("type/name").
 */
public class ResStore {

	/** The store's folder, made when it does not exist yet. */
	public static File getRoot() {
		File root = new File(MIDlet.getActivity().getFilesDir(), "res");
		root.mkdirs();
		return root;
	}

	/** The file of the relative path in the store (it need not exist). */
	public static File getFile(String name) {
		return new File(getRoot(), name);
	}

	/**
	 * Opens the data file of a path ("/ui/vip"): from the store first, then from src/main/assets,
	 * as given or with ".txt" added; null when there is none.
	 */
	public static InputStream open(String path) {
		String rel = path.startsWith("/") ? path.substring(1) : path;
		String[] names = { rel, rel + ".txt" };
		for (String name : names) {
			File f = getFile(name);
			if (f.isFile()) {
				try {
					return new FileInputStream(f);
				} catch (IOException e) {
					// try the next place
				}
			}
		}
		for (String name : names) {
			InputStream in = Adapters.getInstance().getResourceAsStream(name);
			if (in != null) {
				return in;
			}
		}
		return null;
	}
}

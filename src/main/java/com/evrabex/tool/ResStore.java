package com.evrabex.tool;

import java.io.File;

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
}

package com.evrabex.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.evrabex.adapter.Debug;
import com.evrabex.region.Region;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.midlet.MIDlet;

/**
 * Keeps the resource store (ResStore) in step with the app. The app ships its resources in
 * src/main/assets/res, one folder per part; CopyRes copies them part by part, and the copy is
 * marked done. A new app version (VERSION_MAIN.VERSION_SUB) needs a new copy (or, for the build
 * that ships every resource, a clean of the stored ones, which CleanRes does part by part). The
 * server can also delete stored resources by type folder or by type and name.
 */
public class ResController {
	private static final String PREFS = "res_controller";
	private static final String ASSET_ROOT = "res";

	private static String[] copyParts;
	private static File[] cleanParts;

	private static SharedPreferences prefs() {
		return MIDlet.getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String appVersion() {
		return Region.VERSION_MAIN + "." + Region.VERSION_SUB;
	}

	/**
	 * Checks the stored resources against the app version. Returns true when they belong to
	 * another version (or there are none yet): then the copy is no longer done and must run.
	 */
	public static boolean init() {
		SharedPreferences sp = prefs();
		String stored = sp.getString("app_version", null);
		if (appVersion().equals(stored)) {
			return false;
		}
		sp.edit().putString("app_version", appVersion()).putBoolean("done_copy", false).apply();
		return true;
	}

	public static boolean isDoneCopyRes() {
		return prefs().getBoolean("done_copy", false);
	}

	public static void setDoneCopyRes() {
		prefs().edit().putBoolean("done_copy", true).apply();
	}

	/** Number of parts (folders or files of assets/res) to copy. */
	public static int getCopyCount() {
		try {
			copyParts = MIDlet.getActivity().getAssets().list(ASSET_ROOT);
		} catch (IOException e) {
			copyParts = null;
		}
		if (copyParts == null) {
			copyParts = new String[0];
		}
		return copyParts.length;
	}

	/** Copies part index of assets/res into the store. */
	public static void copyRes(int index) {
		if (copyParts == null) {
			getCopyCount();
		}
		if (index < copyParts.length) {
			copyAsset(MIDlet.getActivity().getAssets(), ASSET_ROOT + "/" + copyParts[index],
					ResStore.getFile(copyParts[index]));
		}
	}

	private static void copyAsset(AssetManager am, String path, File dest) {
		try {
			String[] children = am.list(path);
			if (children != null && children.length > 0) {
				dest.mkdirs();
				for (String child : children) {
					copyAsset(am, path + "/" + child, new File(dest, child));
				}
				return;
			}
			dest.getParentFile().mkdirs();
			InputStream in = am.open(path);
			OutputStream out = new FileOutputStream(dest);
			byte[] buf = new byte[8192];
			int n;
			try {
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			Debug.w("ResController.copy ", path, ": ", e.getMessage());
		}
	}

	/** Number of parts (type folders) in the store to clean. */
	public static int getCleanCount() {
		cleanParts = ResStore.getRoot().listFiles();
		if (cleanParts == null) {
			cleanParts = new File[0];
		}
		return cleanParts.length;
	}

	/** Deletes part index of the store. */
	public static void cleanRes(int index) {
		if (cleanParts == null) {
			getCleanCount();
		}
		if (index < cleanParts.length) {
			deleteFile(cleanParts[index]);
		}
	}

	/** Deletes every stored resource of the type. */
	public static void delete(byte type) {
		deleteFile(ResStore.getFile(String.valueOf(type)));
	}

	/** Deletes the stored resource of the type and name. */
	public static void delete(byte type, String name) {
		deleteFile(ResStore.getFile(type + "/" + name));
	}

	private static void deleteFile(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteFile(c);
			}
		}
		f.delete();
	}
}

package com.evrabex.resource;

import com.evrabex.common.DoingManager;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

/**
 * Reference-counted loader. Only the first load starts downloads, and only the last matching
 * destroy releases the image.
 */
public class EclipseRes {
	private static int count = 0;
	public static DownloadAnimi da;
	public static DownloadImage di;

	public static void destroy() {
		if (count > 0) {
			count--;
			if (count == 0) {
				if (di != null) {
					di.destroy();
					di = null;
				}
				da = null;
			}
		}
	}

	public static boolean isDownloaded() {
		// Returns false while count is 0, so di is not read after it has been released.
		return count > 0 && di.isDownloaded() && da.isDownloaded();
	}

	public static void load(int id) {
		count++;
		if (count == 1) {
			di = new DownloadImage(true, (byte) 7, id + ".png");
			DoingManager.getInstance().put(di);
			// da is released by the last destroy, so a later load creates the animation for its
			// own id.
			if (da == null) {
				da = new DownloadAnimi((byte) 10, id + ".ani");
				DoingManager.getInstance().put(da);
			}
		}
	}
}

/*
 * Downloads a fire effect with a reference count. The first load queues an image and an animation
 * for the given id, plus a fixed tail image and tail animation, on DoingManager. Later loads only
 * raise the count. The final destroy releases da and both images.
 */
package com.evrabex.resource;

import com.evrabex.common.DoingManager;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

public class FireRes {
	private static int count = 0;
	public static DownloadAnimi da,daTail;
	public static DownloadImage di,diTail;

	public static void destroy() {
		if (count > 0) {
			count--;
			// The images and da are released. daTail is kept, so later loads reuse it, as its
			// file name is fixed.
			if (count == 0) {
				da = null;
				if (di != null) {
					di.destroy();
					di = null;
				}
				if (diTail != null) {
					diTail.destroy();
					diTail = null;
				}				
			}
		}
	}

	public static boolean isDownloaded() {
		// Because the count is checked first, after the final destroy this returns false without
		// touching the nulled fields.
		return count > 0 && di.isDownloaded() && da.isDownloaded() && diTail.isDownloaded() && daTail.isDownloaded();
	}

	public static void load(int id) {
		count++;
		if (count == 1) {
			di = new DownloadImage(true, (byte) 7, id + ".png");
			DoingManager.getInstance().put(di);
			if (da == null) {
				da = new DownloadAnimi((byte) 10, id + ".ani");
				DoingManager.getInstance().put(da);
			}			
			if (daTail == null) {
				daTail = new DownloadAnimi((byte) 8, "huotuowei.ani");
				DoingManager.getInstance().put(daTail);
			}
			diTail = new DownloadImage(true, (byte) 8,"huotuowei.png");
			DoingManager.getInstance().put(diTail);
		}
	}
}

package com.evrabex.resource.avatar;

import com.evrabex.common.DoingManager;
import com.evrabex.net.ConnPool;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A role's avatar picture (type 0 the small head, 1 and up the larger ones), got from the
 * server's resource module as type AVATAR_RES_TYPE, name "roleId_type.png". AvatarArray starts
 * the download; hasAvatar tells when the picture is here.
 */
public class AvatarDownloadBin implements DoingManager.IDoing {
	/** Resource type of the avatars in the resource module. */
	public static final byte AVATAR_RES_TYPE = 20;

	private final int roleId;
	private final byte type;
	private Image img;
	private boolean requested;
	private boolean over;

	public AvatarDownloadBin(int roleId, byte type) {
		this.roleId = roleId;
		this.type = type;
	}

	String getName() {
		return roleId + "_" + type + ".png";
	}

	/** True while the avatar has not been asked for. */
	public boolean noDownload() {
		return !requested;
	}

	public boolean hasAvatar() {
		return img != null;
	}

	/** Asks again for an avatar that the server did not have (it may have been uploaded since). */
	public void resume() {
		if (img == null && over) {
			requested = false;
			over = false;
		}
	}

	@Override
	public void doing() {
		if (!requested) {
			requested = true;
			ConnPool.getResHandler().reqRes(AVATAR_RES_TYPE, getName());
			return;
		}
		byte[] data = ConnPool.getResHandler().getRes(AVATAR_RES_TYPE, getName());
		if (data != null) {
			over = true;
			if (data.length > 0) {
				img = Image.createImage(data, 0, data.length);
			}
		}
	}

	@Override
	public boolean isDoingOver() {
		return over;
	}

	public void draw(Graphics g, int x, int y, int anchor) {
		if (img != null) {
			HighGraphics.drawImage(g, img, x, y, anchor);
		}
	}

	public void destroy() {
		if (img != null) {
			img.recycle();
			img = null;
		}
	}
}

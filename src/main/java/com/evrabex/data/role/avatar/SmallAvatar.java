/*
 * Draws a sender's small avatar. The first visible draw queues the download, and until the image
 * arrives a default image chosen by gender is drawn.
 */
package com.evrabex.data.role.avatar;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.avatar.AvatarArray;
import com.evrabex.resource.avatar.AvatarDownloadBin;
import com.evrabex.tool.HighGraphics;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SmallAvatar {

	private AvatarDownloadBin avatarBin;
	private byte gender;

	/**
	 * Both default images are created for every instance, when the instance is built.
	 */
	private Image defaultManAvatar=ImagesUtil.createImage(R.drawable.avatar_man);
	/** default avatar by woman */
	private Image defaultWomanAvatar=ImagesUtil.createImage(R.drawable.avatar_woman);
	
	public SmallAvatar(int id, byte gender) {
		// Slot 0 is used for this small avatar, unlike the 1-based slots in AvatarData.
		avatarBin = new AvatarDownloadBin(id, (byte) 0);
		this.gender = gender;
	}

	/**
	 * Leaves both default images null, so it should be the last call made on the instance.
	 */
	public void destroy(){
		avatarBin.destroy();
		defaultManAvatar.recycle();
		defaultManAvatar = null;
		defaultWomanAvatar.recycle();
		defaultWomanAvatar = null;
	}
	
	public void draw(Graphics g, int x, int y,boolean visible) {
		// Only a visible avatar that has not started downloading is queued, so off-screen rows
		// request nothing.
		if (visible&&avatarBin.noDownload()) {
			AvatarArray.getInstance().put(avatarBin);
		}
		if (avatarBin.hasAvatar()) {
			avatarBin.draw(g, x, y, 3);
		} else {
			// Gender 0 picks the man image and any other value picks the woman image.
			HighGraphics.drawImage(g, gender == 0 ? defaultManAvatar : defaultWomanAvatar, x, y, 3);
		}
	}

	public AvatarDownloadBin getAvatarBin() {
		return avatarBin;
	}

	/**
	 * The previous downloader is replaced without being destroyed.
	 */
	public void setAvatarBin(AvatarDownloadBin avatarBin) {
		this.avatarBin = avatarBin;
	}

	
}

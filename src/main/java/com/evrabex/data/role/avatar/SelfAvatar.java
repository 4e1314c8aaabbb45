package com.evrabex.data.role.avatar;

import com.evrabex.data.role.HeroData;

/**
 * The hero's own avatar data (the AvatarData of the hero's id), kept while the game runs and
 * released by HeroData.clean.
 */
public class SelfAvatar {

	private static SelfAvatar instance;
	private AvatarData avatarData;

	public static SelfAvatar getInstance() {
		if (instance == null) {
			instance = new SelfAvatar();
		}
		return instance;
	}

	public AvatarData getAvatarData() {
		return avatarData;
	}

	/** Keeps the data if it is the hero's own. */
	public void setAvatarData(AvatarData data) {
		if (data != null && data.id == HeroData.getInstance().id) {
			if (avatarData != null && avatarData != data) {
				avatarData.destroy();
			}
			avatarData = data;
		}
	}

	/** Releases the avatars and drops the singleton. */
	public void destroy() {
		if (avatarData != null) {
			avatarData.destroy();
			avatarData = null;
		}
		instance = null;
	}
}

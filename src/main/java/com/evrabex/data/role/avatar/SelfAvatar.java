package com.evrabex.data.role.avatar;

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

	/** Releases the avatars and drops the singleton. */
	public void destroy() {
		if (avatarData != null) {
			avatarData.destroy();
			avatarData = null;
		}
		instance = null;
	}
}

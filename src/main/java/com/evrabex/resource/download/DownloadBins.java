package com.evrabex.resource.download;

import com.evrabex.resource.avatar.AvatarArray;

/** Counts the downloads under way, for the battle's debug print. */
public class DownloadBins {
	private static DownloadBins instance;

	public static DownloadBins getInstance() {
		if (instance == null) {
			instance = new DownloadBins();
		}
		return instance;
	}

	/** Number of avatar downloads that are waiting. */
	public int getWeights() {
		return AvatarArray.getInstance().size();
	}
}

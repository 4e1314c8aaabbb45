package com.evrabex.resource.avatar;

import com.evrabex.common.DoingManager;

import java.util.ArrayList;

/** Starts the avatar downloads: each avatar put here is handed to the DoingManager once. */
public class AvatarArray {
	private static AvatarArray instance;
	private final ArrayList<AvatarDownloadBin> waiting = new ArrayList<AvatarDownloadBin>();

	public static AvatarArray getInstance() {
		if (instance == null) {
			instance = new AvatarArray();
		}
		return instance;
	}

	public void put(AvatarDownloadBin bin) {
		if (bin == null) {
			return;
		}
		for (int i = waiting.size() - 1; i >= 0; i--) {
			if (waiting.get(i).isDoingOver()) {
				waiting.remove(i);
			}
		}
		if (!waiting.contains(bin)) {
			waiting.add(bin);
			DoingManager.getInstance().put(bin);
		}
	}

	/** Number of avatars still waiting. */
	public int size() {
		int n = 0;
		for (AvatarDownloadBin bin : waiting) {
			if (!bin.isDoingOver()) {
				n++;
			}
		}
		return n;
	}
}

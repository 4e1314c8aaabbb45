package com.evrabex.resource.roleanimi;

import com.evrabex.resource.animi.AnimiInfo;

/**
 * The animation of the battle assistant (the helper that fights beside the player), "/assistant"
 * (see AnimiInfo), loaded when a battle starts and freed when it ends.
 */
public class AssistantAnimi {
	private static AnimiInfo info;

	public static void load() {
		if (info == null) {
			info = new AnimiInfo("/assistant");
		}
	}

	public static void clean() {
		info = null;
	}

	public static AnimiInfo getInfo() {
		return info;
	}
}

package com.evrabex.resource.roleanimi;

import com.evrabex.resource.animi.AnimiInfo;

/**
 * The body animation shared by every role figure (RoleShow): one animation "/hero" (see
 * AnimiInfo), whose modules each equipment picture fills in the same layout. Action 0 is
 * standing. Loaded once at the start.
 */
public class HeroAnimi {
	private static AnimiInfo info;

	public static void load() {
		if (info == null) {
			info = new AnimiInfo("/hero");
		}
	}

	public static AnimiInfo getInfo() {
		load();
		return info;
	}
}

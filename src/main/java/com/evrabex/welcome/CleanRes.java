package com.evrabex.welcome;

import com.evrabex.tool.ResController;
import com.vngame.gunny.R;

/**
 * Loading screen of the build that ships every resource: when the resource version changed it
 * deletes the resources stored by an older version, one kind per tick, then goes on to the
 * version check (DownloadApk).
 */
public class CleanRes extends PartsResActivity {

	public CleanRes() {
		super(R.string.welcome_cleanres);
	}

	@Override
	protected int getPartCount() {
		return ResController.getCleanCount();
	}

	@Override
	protected void doPart(int index) {
		ResController.cleanRes(index);
	}
}

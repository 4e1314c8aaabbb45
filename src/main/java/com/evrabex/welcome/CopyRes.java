package com.evrabex.welcome;

import com.evrabex.tool.ResController;
import com.vngame.gunny.R;

/**
 * Loading screen that copies the resources shipped with the app into the resource store, one
 * part per tick so the percentage keeps moving, then marks the copy done and goes on to the
 * version check (DownloadApk).
 */
public class CopyRes extends PartsResActivity {

	public CopyRes() {
		super(R.string.welcome_copyres);
	}

	@Override
	protected int getPartCount() {
		return ResController.getCopyCount();
	}

	@Override
	protected void doPart(int index) {
		ResController.copyRes(index);
	}

	@Override
	protected void partsDone() {
		ResController.setDoneCopyRes();
	}
}

package com.evrabex.welcome;

import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.ResController;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * Loading screen that copies the resources shipped with the app into the resource store, one
 * part per tick so the percentage keeps moving, then marks the copy done and goes on to the
 * version check (DownloadApk).
 */
public class CopyRes extends ResActivity {

	private int count;
	private int index;

	@Override
	public void init() {
		count = ResController.getCopyCount();
		index = 0;
		step = 0;
	}

	@Override
	public void doing() {
		super.doing();
		doingAnimi();
		if (index < count) {
			ResController.copyRes(index);
			index++;
			step = 100 * index / count;
		} else {
			step = 100;
			ResController.setDoneCopyRes();
			destroyRes();
			replace(new DownloadApk());
		}
	}

	@Override
	protected void drawPercent(Graphics g, int x, int y) {
		HighGraphics.drawString(g, Strings.format(R.string.welcome_copyres, step), x, y, Graphics.HCENTER | Graphics.TOP,
				0xffffff);
	}
}

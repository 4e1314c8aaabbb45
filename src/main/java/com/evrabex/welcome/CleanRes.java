package com.evrabex.welcome;

import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.ResController;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * Loading screen of the build that ships every resource: when the resource version changed it
 * deletes the resources stored by an older version, one kind per tick, then goes on to the
 * version check (DownloadApk).
 */
public class CleanRes extends ResActivity {

	private int count;
	private int index;

	@Override
	public void init() {
		count = ResController.getCleanCount();
		index = 0;
		step = 0;
	}

	@Override
	public void doing() {
		super.doing();
		doingAnimi();
		if (index < count) {
			ResController.cleanRes(index);
			index++;
			step = 100 * index / count;
		} else {
			step = 100;
			destroyRes();
			replace(new DownloadApk());
		}
	}

	@Override
	protected void drawPercent(Graphics g, int x, int y) {
		HighGraphics.drawString(g, Strings.format(R.string.welcome_cleanres, step), x, y, Graphics.HCENTER | Graphics.TOP,
				0xffffff);
	}
}

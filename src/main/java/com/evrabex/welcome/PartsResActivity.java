package com.evrabex.welcome;

import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * Loading screen that works through the resources one part per tick so the percentage keeps
 * moving, then goes on to the version check (DownloadApk). Subclasses give the number of parts,
 * the work on one part and the text of the percentage.
 */
public abstract class PartsResActivity extends ResActivity {

	private int count;
	private int index;
	/** The string of the percentage, a format taking the percentage. */
	private int percentText;

	protected PartsResActivity(int percentText) {
		this.percentText = percentText;
	}

	/** The number of parts. */
	protected abstract int getPartCount();

	/** Does the work on part index. */
	protected abstract void doPart(int index);

	/** Called once every part is done, before the version check. */
	protected void partsDone() {
	}

	@Override
	public void init() {
		count = getPartCount();
		index = 0;
		step = 0;
	}

	@Override
	public void doing() {
		super.doing();
		doingAnimi();
		if (index < count) {
			doPart(index);
			index++;
			step = 100 * index / count;
		} else {
			step = 100;
			partsDone();
			destroyRes();
			replace(new DownloadApk());
		}
	}

	@Override
	protected void drawPercent(Graphics g, int x, int y) {
		HighGraphics.drawString(g, Strings.format(percentText, step), x, y, Graphics.HCENTER | Graphics.TOP,
				0xffffff);
	}
}

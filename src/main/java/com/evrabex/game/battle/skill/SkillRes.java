package com.evrabex.game.battle.skill;

import com.evrabex.common.DoingManager;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

/**
 * The skill animations and images this battle uses (named by the battle handler), downloaded once
 * while the battle loads; the last pair is the hit effect.
 */
public class SkillRes {

	private static SkillRes instance;

	private DownloadAnimi[] animis;
	private DownloadImage[] images;
	private boolean started;

	private SkillRes() {
	}

	public static SkillRes getInstance() {
		if (instance == null) {
			instance = new SkillRes();
		}
		return instance;
	}

	public void setDownload(DownloadAnimi[] animis, DownloadImage[] images) {
		this.animis = animis;
		this.images = images;
		started = false;
	}

	/** Queues every download the first time it is called. */
	public void download() {
		if (started || animis == null) {
			return;
		}
		started = true;
		for (int i = 0; i < animis.length; i++) {
			DoingManager.getInstance().put(animis[i]);
			DoingManager.getInstance().put(images[i]);
		}
	}

	/** The share of finished pairs scaled to n: n once all are there. */
	public int getDownloadLength(int n) {
		if (animis == null || animis.length == 0) {
			return n;
		}
		int done = 0;
		for (int i = 0; i < animis.length; i++) {
			if (animis[i].isDownloaded() && images[i].isDownloaded()) {
				done++;
			}
		}
		return done * n / animis.length;
	}

	public void destroy() {
		if (images != null) {
			for (DownloadImage di : images) {
				di.destroy();
			}
		}
		animis = null;
		images = null;
		instance = null;
	}
}

package com.evrabex.game.battle.effect;

import com.evrabex.resource.download.DownloadImage;
import com.evrabex.common.DoingManager;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

import javax.microedition.lcdui.Graphics;

/**
 * A narration box at the bottom of the screen with the speaker's head image (downloaded by its
 * number) and the text, shown for 3 seconds.
 */
public class SpeakAside implements ITopEffect {

	private MultiText mt;
	private DownloadImage head;
	private long start;

	public SpeakAside(String content, int img) {
		mt = MultiText.parse(content, SimpleUtil.SMALL_FONT, 560);
		head = new DownloadImage(true, (byte) 7, img + ".png");
		DoingManager.getInstance().put(head);
		start = System.currentTimeMillis();
	}

	public void doing() {
	}

	public void draw(Graphics g) {
		HighGraphics.clipScreen(g);
		HighGraphics.fillRect(g, 0, 360, 800, 120, 180, 0);
		if (head.isDownloaded() && head.getImg() != null) {
			HighGraphics.drawImage(g, head.getImg(), 20, 370);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
		mt.draw(g, 200, 380, SimpleUtil.SMALL_FONT_HEIGHT, 0xffffff);
	}

	public boolean isOver() {
		return System.currentTimeMillis() - start > 3000;
	}

	public void destroy() {
		head.destroy();
	}
}

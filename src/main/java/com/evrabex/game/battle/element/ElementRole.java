package com.evrabex.game.battle.element;

import com.evrabex.common.DoingManager;
import com.evrabex.data.room.ElementVo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * An element on the battle map (a box, a mine, a portal): its animation is downloaded by its type
 * ("e&lt;type&gt;.ani" and ".png", download type 13) and looped at its map point; its body
 * (the animation's size, 40 x 40 before it is loaded) turns shells back.
 */
public class ElementRole {

	private static final int SIZE = 40;

	private ElementVo vo;
	private DownloadAnimi da;
	private DownloadImage di;
	private AnimiPlayer player;
	private int screenX, screenY;
	private boolean background;

	private ElementRole(ElementVo vo) {
		this.vo = vo;
		da = new DownloadAnimi((byte) 13, "e" + vo.type + ".ani");
		di = new DownloadImage(true, (byte) 13, "e" + vo.type + ".png");
		DoingManager.getInstance().put(da);
		DoingManager.getInstance().put(di);
	}

	public static ElementRole create(ElementVo vo) {
		return new ElementRole(vo);
	}

	public boolean isDownloaded() {
		return da.isDownloaded() && di.isDownloaded();
	}

	public void init() {
		player = new AnimiPlayer(da.getAnimi());
		player.setImage(di.getImg());
	}

	/** Whether (x, y) is inside the element's body (bottom centre at its map point). */
	public boolean isBlock(int x, int y) {
		return x >= vo.x - SIZE / 2 && x <= vo.x + SIZE / 2 && y >= vo.y - SIZE && y <= vo.y;
	}

	/** Elements of this kind are drawn behind the map. */
	public boolean isBackground() {
		return background;
	}

	public void doing() {
		if (player != null) {
			player.nextFrame(true);
		}
	}

	public void toScreen(int offX, int offY) {
		screenX = vo.x - offX;
		screenY = vo.y - offY;
	}

	public void draw(Graphics g) {
		if (player != null) {
			HighGraphics.clipGame(g);
			player.draw(g, screenX, screenY);
		}
	}

	public void destroy() {
		di.destroy();
	}
}

package com.evrabex.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.evrabex.MainCanvas;
import com.evrabex.Player;
import com.evrabex.GameRunner;
import com.evrabex.data.podium.MpData;
import com.evrabex.game.square.podium.MpImg;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.ImgPartInfo;
import com.evrabex.tool.text.PartInfo;
import com.evrabex.window.WaitingShow;
import com.vngame.gunny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import javax.microedition.lcdui.Image;

/**
 * Job 29: the resources and drawing every screen uses, seen at the podium: an activity's text,
 * parsed by MultiText, shows its labels as the images its "&lt;IMG=..|..&gt;" tags name (the
 * time, reward and content strips of mp_text) in the room their text keeps, not that text.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {

	@Test
	public void thePodiumDrawsTheLabelImagesOfAnActivitysText() throws Exception {
		Player player = Player.start();
		player.enterGame();
		player.drag(600, 250, 200, 250);
		player.frames(30);
		player.drag(600, 250, 200, 250);
		player.frames(30);
		player.tap(610, 300);
		player.waitFor("MpView", 20);
		PodiumHandler h = ConnPool.getPodiumHandler();
		for (int i = 0; i < 100 && (h.mpDatas.isEmpty() || WaitingShow.isShowing()); i++) {
			player.frames(1);
		}
		int entry = 0;
		while (h.mpDatas.get(entry).isSignActive != 0) {
			entry++;
		}
		MpData data = h.mpDatas.get(entry);
		player.tap(130, 140 + 56 * entry);
		player.frames(5);
		player.shot("resources-podium-activity");

		// the parts of the text: the line image, then the time label opening its own line
		int line = -1;
		ImgPartInfo time = null;
		for (PartInfo p : data.mt.partsInfo) {
			if (p.partNewLine) {
				line++;
			}
			if (p instanceof ImgPartInfo && ((ImgPartInfo) p).imgtype == MpImg.TIME) {
				time = (ImgPartInfo) p;
				break;
			}
		}
		assertNotNull("no time label in " + data.mt.getPartText(0), time);
		assertEquals(2, line);
		// MpInfo draws the text at (250, 135), a line every SMALL_FONT_HEIGHT + 4
		Bitmap screen = MainCanvas.getInstance().getBuffer();
		Bitmap label = Image.createImage(R.drawable.mp_text).getBitmap();
		int y = 135 + line * (SimpleUtil.SMALL_FONT_HEIGHT + 4);
		for (int dx = 2; dx < 20; dx += 4) {
			assertEquals(Integer.toHexString(label.getPixel(dx, 3)), Integer.toHexString(screen.getPixel(250 + time.partOffX + dx, y + 3)));
		}
	}
}

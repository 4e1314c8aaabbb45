package com.evrabex.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.ColorPartInfo;
import com.evrabex.tool.text.IdPartInfo;
import com.evrabex.tool.text.ImgPartInfo;
import com.evrabex.tool.text.MultiText;
import com.evrabex.tool.text.PartInfo;
import com.vngame.gunny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The text parser, the number strips and the reference-counted effect loaders. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceToolsTest {

	@Test
	public void multiTextSplitsTagsIntoPartsAndLines() {
		MultiText mt = MultiText.parse("Hi <COL=0xff0000|red> and <IMG=3|xx><ID=12|34|Bob>/mnext <COL=zz", SimpleUtil.SMALL_FONT, 400);
		assertEquals(2, mt.getLineCount());
		assertEquals("Hi red and xxBob", mt.getPartText(0));
		assertEquals("next <COL=zz", mt.getPartText(1));
		// a tag whose number does not parse becomes an empty part, and the text after it follows
		assertEquals("a  c", MultiText.parse("a <IMG=x|b> c", SimpleUtil.SMALL_FONT, 400).getPartText(0));
		PartInfo[] p = mt.partsInfo;
		assertTrue(p[0].partNewLine);
		ColorPartInfo red = (ColorPartInfo) p[1];
		assertEquals(0xff0000, red.color);
		assertFalse(red.partNewLine);
		assertEquals(3, ((ImgPartInfo) p[3]).imgtype);
		IdPartInfo bob = (IdPartInfo) p[4];
		assertEquals(12, bob.id1);
		assertEquals(34, bob.id2);
		assertTrue(p[5].partNewLine);
		// parts follow each other on their line
		assertEquals(SimpleUtil.SMALL_FONT.stringWidth("Hi "), red.partOffX);

		// a narrow width wraps a long coloured run into lines that keep its colour
		MultiText narrow = MultiText.parse("<COL=0x00ff00|aaaaaaaaaaaaaaaaaaaa>", SimpleUtil.SMALL_FONT, 60);
		assertTrue(narrow.getLineCount() > 2);
		StringBuilder all = new StringBuilder();
		for (int l = 0; l < narrow.getLineCount(); l++) {
			all.append(narrow.getPartText(l));
			assertTrue(narrow.getLineLength(l, SimpleUtil.SMALL_FONT) < 60);
		}
		assertEquals("aaaaaaaaaaaaaaaaaaaa", all.toString());
		for (int i = 0; i < narrow.getLineCount(); i++) {
			assertEquals(0x00ff00, ((ColorPartInfo) narrow.partsInfo[i]).color);
		}
	}

	@Test
	public void numbersAreLaidOutByTheirTypesCellWidthAndAnchor() throws Exception {
		Player.start();
		Numbers.loadHallLevelNum();
		Numbers.loadImgDamage();
		Numbers.loadImgCountdown();
		Image img = Image.createImage(800, 480);
		Graphics g = img.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 800, 480);
		// right-anchored with padding: "007" in 14-wide cells ends at cx
		assertEquals(100, Numbers.draw(g, Numbers.TYPE_HALL_D, 7, 100, 10, Graphics.RIGHT | Graphics.TOP, 3, null));
		// centred: four 14-wide cells about cx
		assertEquals(400 + 28, Numbers.draw(g, Numbers.TYPE_HALL_H, 1234, 400, 10, Graphics.HCENTER | Graphics.TOP));
		// the magnitude in 32-wide cells, with the minus image left of cx
		assertEquals(50 + 2 * 32, Numbers.draw(g, Numbers.TYPE_DAMAGE, -25, 50, 100));
		Bitmap minus = Image.createImage(R.drawable.img_minus).getBitmap();
		// the minus is a 20 x 6 bar at 14 of its 33 px, the digits' middle
		assertEquals(minus.getPixel(10, 16), img.getBitmap().getPixel(50 - minus.getWidth() + 10, 104 + 16));
		assertTrue(minus.getPixel(10, 16) != 0);
		// zero is one digit, and a bottom anchor lifts the digits by the type's height
		assertEquals(100 + 42, Numbers.draw(g, Numbers.TYPE_COUNTDOWN, 0, 100, 300, Graphics.BOTTOM | Graphics.LEFT));
		Bitmap strip = Image.createImage(R.drawable.countdownnumber).getBitmap();
		assertEquals(strip.getPixel(10, 20), img.getBitmap().getPixel(100 - 5 + 10, 300 - 58 + 20));
	}

	@Test
	public void effectImagesStayLoadedUntilTheLastRelease() throws Exception {
		Player.start();
		EclipseRes.load(1);
		DownloadImage di = EclipseRes.di;
		DownloadAnimi da = EclipseRes.da;
		EclipseRes.load(1);
		assertSame(di, EclipseRes.di);
		EclipseRes.destroy();
		assertSame(di, EclipseRes.di);
		EclipseRes.destroy();
		assertNull(EclipseRes.di);
		assertFalse(EclipseRes.isDownloaded());
		EclipseRes.destroy(); // one release too many changes nothing
		EclipseRes.load(2);
		assertNotNull(EclipseRes.di);
		assertNotSame(di, EclipseRes.di);
		assertNotSame(da, EclipseRes.da);

		FireRes.load(1);
		DownloadImage tail = FireRes.diTail;
		FireRes.load(1);
		FireRes.destroy();
		assertSame(tail, FireRes.diTail);
		assertNotNull(FireRes.di);
		FireRes.destroy();
		assertNull(FireRes.di);
		assertNull(FireRes.diTail);
		assertFalse(FireRes.isDownloaded());
		FireRes.load(1);
		assertNotSame(tail, FireRes.diTail);
		assertNotNull(FireRes.daTail);
	}
}

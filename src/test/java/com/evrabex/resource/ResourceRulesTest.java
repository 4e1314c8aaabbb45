package com.evrabex.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.common.DoingManager;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.ResStore;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.ImgPartInfo;
import com.evrabex.tool.text.MultiText;
import com.evrabex.tool.text.PartInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The rules the resource loaders rest on: downloads, the resource store and missing images. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceRulesTest {

	@Test
	public void downloadsOfOneFileEndTogetherAMissingOneEndsEmptyAndTheStoreServesTheNextLoad() throws Exception {
		File root = new File("target/stub-res");
		new File(root, "7").mkdirs();
		FileOutputStream out = new FileOutputStream(new File(root, "7/face.png"));
		Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.setProperty("stubserver.res", root.getAbsolutePath());
		Player player = Player.start();
		player.enterGame();

		// two roles with the same head ask for one file in the same frame
		DownloadImage a = new DownloadImage(true, (byte) 7, "face.png");
		DownloadImage b = new DownloadImage(true, (byte) 7, "face.png");
		DownloadImage none = new DownloadImage(true, (byte) 7, "none.png");
		DownloadAnimi noAnimi = new DownloadAnimi((byte) 10, "none.ani");
		DoingManager.getInstance().put(a);
		DoingManager.getInstance().put(b);
		DoingManager.getInstance().put(none);
		DoingManager.getInstance().put(noAnimi);
		for (int i = 0; i < 60 && !(a.isDownloaded() && b.isDownloaded() && none.isDownloaded() && noAnimi.isDownloaded()); i++) {
			player.frames(1);
		}
		assertTrue(a.isDownloaded() && b.isDownloaded());
		assertEquals(5, a.getImg().getWidth());
		assertEquals(5, b.getImg().getWidth());
		// the server has no such file: the wait ends with the placeholder, and nothing is kept
		assertTrue(none.isDownloaded() && noAnimi.isDownloaded());
		assertEquals(ImagesUtil.PLACEHOLDER_SIZE, none.getImg().getWidth());
		assertFalse(ResStore.getFile("7/none.png").exists());
		assertFalse(ResStore.getFile("10/none.ani").exists());
		// the kept file is there at once for the next load, with no request
		DownloadImage again = new DownloadImage(true, (byte) 7, "face.png");
		assertTrue(again.isDownloaded());
		assertEquals(5, again.getImg().getWidth());
	}

	@Test
	public void aChatExpressionDrawsItsOwnImageInTheRoomItsTextKeeps() throws Exception {
		Player.start();
		ChatExpression.loadChatImages();
		String text = ChatExpression.strChangeExp("hi/angry");
		assertEquals("hi  <IMG=" + ChatExpression.TYPE_ANGRY + "|000>", text);
		MultiText mt = MultiText.parse(text, SimpleUtil.SMALL_FONT, 400);
		ImgPartInfo angry = null;
		for (PartInfo p : mt.partsInfo) {
			if (p instanceof ImgPartInfo) {
				angry = (ImgPartInfo) p;
			}
		}
		assertEquals(ChatExpression.TYPE_ANGRY, angry.imgtype);

		Image img = Image.createImage(400, 40);
		Graphics g = img.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 400, 40);
		g.setFont(SimpleUtil.SMALL_FONT);
		mt.draw(g, 0, 0, 20, 0xffffff);
		// the expression's frame (36 x 24 of its image) stands where the text keeps room for it:
		// from 7 px into the token's two leading spaces over its "000"
		int x = angry.partOffX - 7;
		Bitmap own = ImagesUtil.createImage("expression", "chat_angry").getBitmap();
		assertEquals(36, own.getWidth());
		assertEquals(own.getPixel(2, 2), img.getBitmap().getPixel(x + 2, 2));
		assertEquals(own.getPixel(33, 22), img.getBitmap().getPixel(x + 33, 22));
	}
}

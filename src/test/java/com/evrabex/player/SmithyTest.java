package com.evrabex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.smithy.fuction.AppendFunction;
import com.evrabex.game.user.smithy.fuction.ChangeFunction;
import com.vngame.gunny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import javax.microedition.lcdui.Image;

/**
 * Job 16: the smithy: an item strengthened with a strength stone (+1, one stone used), a
 * property appended with a stone, and a level transferred between two items.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmithyTest {

	@Test
	public void strengthensThenShowsAppendAndTransfer() throws Exception {
		Player player = User.open(User.SMITHY);
		Smithy smithy = player.waitFor(Smithy.class, 20);
		// the hammer's tip ("Hammer keeps the level") lies on its plate, rows 344 to 361 under the
		// hammer slot; the help button (302, 364) and its rim below it leave the plate's rows
		// from 354 on in sight between the letters
		player.frames(2);
		int plate = Image.createImage(R.drawable.smithy_line2).getBitmap().getPixel(20, 9);
		assertTrue("the hammer's tip is covered", Player.pixels(plate, 274, 354, 120, 8) > 0);
		// the first item of the list into the item slot, the stone slot, the first stone, Strengthen
		player.tap(470, 127);
		player.frames(20);
		player.tap(335, 172);
		player.frames(5);
		player.tap(470, 127);
		player.frames(20);
		player.tap(208, 372);
		User.until(player, 100, () -> strengthened() != null);
		String first = strengthened().getItemBase().getName();
		assertEquals(9, BagItems.getInstance().getByIndex(User.slotOf("Strength stone")).getCount());

		// append: the first item, the material slot, the first material, Append: one stone used
		player.tap(220, 37);
		player.frames(20);
		assertEquals(AppendFunction.class, function(smithy).getClass());
		player.tap(470, 127);
		player.frames(20);
		player.tap(335, 172);
		player.frames(10);
		player.tap(470, 127);
		player.frames(20);
		player.tap(208, 372);
		User.until(player, 100, () -> BagItems.getInstance().getByIndex(User.slotOf("Strength stone")).getCount() == 8);
		player.frames(1);
		assertTrue("the append's result mark shows on the item slot",
				Player.pixels(0xFF84FF0C, 160, 163, 100, 117) + Player.pixels(0xFFFF3030, 160, 163, 100, 117) > 0);

		// transfer: the strengthened item's level onto the second item, confirmed
		player.tap(350, 37);
		player.frames(20);
		assertEquals(ChangeFunction.class, function(smithy).getClass());
		player.tap(470, 127);
		player.frames(20);
		player.tap(532, 127);
		player.frames(20);
		player.tap(208, 372);
		player.frames(10);
		player.tap(320, 281);
		User.until(player, 100, () -> strengthened() != null && !strengthened().getItemBase().getName().equals(first));
	}

	/** The item at strength level 1, worn or in the bag, or null. */
	private static ItemValue strengthened() {
		for (int i = 0; i < BagItems.getInstance().getSize(); i++) {
			ItemValue iv = BagItems.getInstance().getByIndex(i);
			if (iv != null && iv.getItemBase().getStrengthLevel() == 1) {
				return iv;
			}
		}
		for (short k = 0; k < 12; k++) {
			ItemValue iv = EquipedItems.getInstance().getByKey(k);
			if (iv != null && iv.getItemBase().getStrengthLevel() == 1) {
				return iv;
			}
		}
		return null;
	}

	private static Object function(Smithy smithy) throws Exception {
		return Player.field(Smithy.class, "function", smithy);
	}
}

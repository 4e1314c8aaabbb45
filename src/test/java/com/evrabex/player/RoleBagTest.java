package com.evrabex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.item.RoleBags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 15: the role and bag screen: a weapon equipped from the bag and taken off again, a gift box
 * used, the hero renamed and an item sold through the sale box (once with nothing chosen).
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoleBagTest {

	@Test
	public void equipUnequipUseRenameAndSell() throws Exception {
		Player player = User.open(User.BAG);
		player.waitFor(RoleBags.class, 20);

		// the iron cannon's box, Equip: it replaces the wooden cannon in the weapon slot
		User.tapSlot(player, User.slotOf("Iron cannon"));
		player.tap(208, 356);
		User.until(player, 100, () -> EquipedItems.getInstance().getByKey((short) 1) != null
				&& EquipedItems.getInstance().getByKey((short) 1).getItemBase().getName().equals("Iron cannon"));
		User.until(player, 100, () -> User.slotOf("Wooden cannon") >= 0);

		// the worn weapon's box, Take off
		player.tap(57, 127);
		player.frames(10);
		player.tap(535, 356);
		User.until(player, 100, () -> EquipedItems.getInstance().getByKey((short) 1) == null);
		assertTrue(User.slotOf("Iron cannon") >= 0);

		// one of two gift boxes used (the box's right button)
		int box = User.slotOf("Gift box");
		User.tapSlot(player, box);
		player.tap(328, 356);
		User.until(player, 100, () -> BagItems.getInstance().getByIndex(box).getCount() == 1);

		// renamed through the rename panel's text field
		player.tap(220, 40);
		player.frames(5);
		player.type(0, "Hero2");
		player.tap(335, 290);
		User.until(player, 100, () -> "Hero2".equals(HeroData.getInstance().name));

		// the sale box: Sell with nothing chosen only says so; then the leather cap picked and sold
		player.tap(730, 434);
		player.frames(5);
		player.tap(240, 374);
		player.frames(2);
		assertTrue(Player.messages().contains("No item chosen to sell."));
		User.tapSlot(player, User.slotOf("Leather cap"));
		player.tap(240, 374);
		player.frames(5);
		player.tap(320, 281);
		User.until(player, 100, () -> User.slotOf("Leather cap") < 0);
		assertEquals(RoleBags.class, player.screen().getClass());
	}
}

/*
 * Opens the VIP box from the square's menu and waits until the server's VIP data has arrived. It
 * then reaches into the box by reflection to see which content panel its menu holds before and
 * after the mode button is tapped.
 */
package com.evrabex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.role.VipData;
import com.evrabex.game.user.vip.VipMenu;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.game.user.vip.content.OpenVipSelf;
import com.evrabex.game.user.vip.content.VipPrivilege;
import com.evrabex.game.user.vip.data.VipIntroData;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.TipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/**
 * Job 17: the VIP box: the server's VIP data (level 0, 50 of 200 to the next level), then the
 * mode button switches from opening VIP to the privileges, listed whole.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipTest {

	@Test
	public void showsVipDataAndSwitchesToPrivileges() throws Exception {
		Player player = User.open(User.VIP);
		// The VIP box is shown inside a TipActivity, so the test waits for that screen and later
		// finds the box in it with box().
		TipActivity tip = player.waitFor(TipActivity.class, 20);
		User.until(player, 100, () -> VipData.getInstance().vipNextExp == 200);
		assertEquals(0, VipData.getInstance().vipLevel);
		assertEquals(50, VipData.getInstance().vipCurExp);
		VipMenu menu = (VipMenu) Player.field(VipView.class, "vipMenu", box(tip));
		assertTrue(Player.field(VipMenu.class, "vipContent", menu) instanceof OpenVipSelf);

		player.tap(245, 411);
		player.frames(5);
		// The content is read again from the same menu object, so the mode button must swap the
		// menu's vipContent rather than open another menu.
		Object privileges = Player.field(VipMenu.class, "vipContent", menu);
		assertTrue(privileges instanceof VipPrivilege);
		// one list row for each row of the privilege table
		RectList rows = (RectList) Player.field(VipPrivilege.class, "rect", privileges);
		assertEquals(VipIntroData.vipPri.length, rows.getLineCount());
	}

	/**
	 * Scans every declared field of TipActivity and returns the first one holding a VipView, so no
	 * field name is needed; it fails the test when none does.
	 */
	private static VipView box(TipActivity tip) throws Exception {
		for (Field f : TipActivity.class.getDeclaredFields()) {
			f.setAccessible(true);
			if (f.get(tip) instanceof VipView) {
				return (VipView) f.get(tip);
			}
		}
		throw new AssertionError("no VIP box shown");
	}
}

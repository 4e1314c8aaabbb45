/*
 * Builds five recharge store entries once, guarded by init, from three parallel static tables.
 */
package com.evrabex.data.store;

import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

import java.util.ArrayList;

public class RechargeItemList {
	public static boolean init;
	public static ArrayList<StoreItemVo> storeItemList = new ArrayList<StoreItemVo>();
	public static int[] DOLLERS = { 5, 10, 20, 50, 99 };
	public static int[] COIN = { 99, 237, 503, 1531, 4047 };
	public static byte[] DISCOUNTS = { 0, 9, 8, 7, 5 };

	public static void init() {
		if (!init) {
			// Index i pairs COIN[i], DOLLERS[i] and DISCOUNTS[i]; for example, i = 1 gives the
			// name 237 plus the second user_money string, prices {{0, 10}} and discount 9.
			for (int i = 0; i < 5; i++) {
				StoreItemVo vo = new StoreItemVo();
				vo.getItemBase().setName(
						COIN[i] + Strings.getStringArray(R.array.user_money)[1]);
				vo.getItemBase().setImgIndex((short)2);
				vo.prices = new int[][] { { 0, DOLLERS[i] } };
				vo.isSpecial = true;
				vo.discount = DISCOUNTS[i];
				storeItemList.add(vo);
			}
			init = true;
		}
	}
}

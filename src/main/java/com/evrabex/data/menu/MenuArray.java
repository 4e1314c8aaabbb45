/*
 * Holds static menu tables and clip tables for the auction and store menus. The menu lists are
 * built lazily on first request from string resources and kept in static fields, so each later
 * call returns the same list. The clip tables are chosen once by region in the static initializer,
 * which runs when the class is first used, so Region must already answer isEn and isVN by then.
 */
package com.evrabex.data.menu;

import com.evrabex.region.Region;
import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

import java.util.ArrayList;

public class MenuArray {

	/**
	 * Cached result of getAuctionMenus, null until the first call; index 0 holds the top-level
	 * entries and indices 1 to 4 the second-level arrays.
	 */
	private static ArrayList<Menu[]> auctionMenus;
	/**
	 * Cached result of getStoreMenus; index 0 holds two top-level entries and indices 1 to 5 the
	 * arrays secondMenu_Equip, _Other, _Jewel, _Cos and _Magic, in that order.
	 */
	private static ArrayList<Menu[]> storeMenus;

	/**
	 * Equals the longest second-level array built here, six entries (twoMenu_1 and
	 * secondMenu_Equip). It is not final, so any code can reassign it.
	 */
	public static byte MAX_SECOND_MENU_LENGTH = 6;
	/**
	 * 0基础菜单开启位置 1一级菜单开启位置 2探索点显示位置 3公告显示位置
	 */
	public static int[][] baseClips;
	/**
	 * 0社交 1背包 2锻造 3拍卖
	 */
	public static int[][][] secondClips;

	/**
	 * Builds the list only while the cache is null. Callers get the cached list itself, so changes
	 * they make to it or its arrays show up in later calls.
	 */
	public static ArrayList<Menu[]> getAuctionMenus() {
		if (auctionMenus == null) {
			auctionMenus = new ArrayList<Menu[]>();
			// Top-level ids skip 4: they are 1, 2, 3 and 5.
			Menu[] firsts = { new Menu(1,
					Strings.getString(R.string.data_menu_zhuangbei)),
					new Menu(2,
							Strings.getString(R.string.data_menu_shizhuang)),
					new Menu(3,
							Strings.getString(R.string.data_menu_qianghuaxiangqian)),
					new Menu(5,
							Strings.getString(R.string.data_menu_qita)) };
			auctionMenus.add(firsts);
			// The resource array must hold at least six strings, or str[5] throws
			// ArrayIndexOutOfBoundsException. Label i goes with the id at position i, so ids run
			// 1, 3, 5, 4, 0, 2 in label order, not numeric order.
			String[] str = Strings.getStringArray(R.array.auction_menu_1);
			Menu[] twoMenu_1 = {
					new Menu(1, str[0]),
					new Menu(3, str[1]),
					new Menu(5, str[2]),
					new Menu(4, str[3]),
					new Menu(0, str[4]),
					new Menu(2, str[5]) };
			auctionMenus.add(twoMenu_1);
			// Needs at least three strings; ids 7 to 9.
			str = Strings.getStringArray(R.array.auction_menu_2);
			Menu[] twoMenu_2 = {
					new Menu(7, str[0]),
					new Menu(8,str[1]),
					new Menu(9,str[2])};
			auctionMenus.add(twoMenu_2);

			str = Strings.getStringArray(R.array.auction_menu_3);
			Menu[] twoMenu_3 = {
					new Menu(1, str[0]),
					new Menu(4, str[1]),
					new Menu(2, str[2]),
					new Menu(6, str[3]),
					new Menu(5, str[4]) };
			auctionMenus.add(twoMenu_3);
			// Needs at least four strings; ids 15 to 18 appear as 17, 15, 18, 16.
			str = Strings.getStringArray(R.array.auction_menu_4);
			Menu[] twoMenu_4 = {
					new Menu(17, str[0]),
					new Menu(15, str[1]),
					new Menu(18, str[2]),
					new Menu(16, str[3]) };
			auctionMenus.add(twoMenu_4);
		}
		return auctionMenus;
	}

	/**
	 * Same lazy pattern as getAuctionMenus, but every label comes from a single string resource,
	 * so there is no array length to satisfy.
	 */
	public static ArrayList<Menu[]> getStoreMenus() {
		if (storeMenus == null) {
			storeMenus = new ArrayList<Menu[]>();
			Menu firstMenus[] = {
					new Menu(11, Strings.getString(R.string.data_menu_remai)),
					new Menu(12, Strings.getString(R.string.data_menu_youhui)) };
			storeMenus.add(firstMenus);
			// data_menu_wuqi labels both 36 and 35, and data_menu_fangju both 31 and 34, so only
			// the id tells such entries apart.
			Menu secondMenu_Equip[] = {
					new Menu(36, Strings.getString(R.string.data_menu_wuqi)),
					new Menu(31, Strings.getString(R.string.data_menu_fangju)),
					new Menu(32, Strings.getString(R.string.data_menu_shoushi)),
					new Menu(35, Strings.getString(R.string.data_menu_wuqi)),
					new Menu(34, Strings.getString(R.string.data_menu_fangju)),
					new Menu(33, Strings.getString(R.string.data_menu_shoushi)) };
			storeMenus.add(secondMenu_Equip);
			Menu secondMenu_Other[] = {
					new Menu(41, Strings.getString(R.string.data_menu_gongneng)),
					new Menu(42, Strings.getString(R.string.data_menu_teshu)) };
			storeMenus.add(secondMenu_Other);

			Menu secondMenu_Jewel[] = {
					new Menu(51, Strings.getString(R.string.data_menu_wuqi)),
					new Menu(52, Strings.getString(R.string.data_menu_fangju)),
					new Menu(53, Strings.getString(R.string.data_menu_shoushi)),
					new Menu(54, Strings.getString(R.string.data_menu_qita)) };
			storeMenus.add(secondMenu_Jewel);

			Menu secondMenu_Cos[] = {
					new Menu(60, Strings.getString(R.string.data_menu_wuqi)),
					new Menu(61, Strings.getString(R.string.data_menu_fangju)),
					new Menu(62, Strings.getString(R.string.data_menu_wuqi)),
					new Menu(63, Strings.getString(R.string.data_menu_shoushi)),
					new Menu(64, Strings.getString(R.string.data_menu_daoju)) };
			storeMenus.add(secondMenu_Cos);
			// Ids 1, 3, 4 and 5 also occur in the auction tables; ids repeat across arrays but
			// never within one array built here.
			Menu secondMenu_Magic[] = {
					new Menu(1, Strings.getString(R.string.data_menu_remai)),
					new Menu(3, Strings.getString(R.string.data_menu_zhuangbei)),
					new Menu(4, Strings.getString(R.string.data_menu_daoju)),
					new Menu(5, Strings.getString(R.string.data_menu_duihuan)) };
			storeMenus.add(secondMenu_Magic);
		}
		return storeMenus;
	}

	/**
	 * Returns a new table on each call. English is checked before Vietnamese, so English wins if
	 * both report true, and any other region takes the last branch. Each leaf holds four ints, and
	 * group sizes are 2, 6, 4, 4.
	 */
	private static int[][][] getSecondClips() {
		int[][][] _secondClips;
		if (Region.isEn()) {
			_secondClips = new int[4][][];
			_secondClips[0] = new int[2][];
			_secondClips[0][0] = new int[] { 100, 0, 42, 24 };
			_secondClips[0][1] = new int[] { 146, 0, 57, 33 };

			_secondClips[1] = new int[6][];
			_secondClips[1][0] = new int[] { 139, 201, 58, 25 };
			_secondClips[1][1] = new int[] { 0, 110, 62, 23 };
			_secondClips[1][2] = new int[] { 64, 106, 60, 23 };
			_secondClips[1][3] = new int[] { 0, 201, 58, 25 };
			_secondClips[1][4] = new int[] { 76, 201, 58, 25 };
			_secondClips[1][5] = new int[] { 173, 85, 52, 35 };

			_secondClips[2] = new int[4][];
			_secondClips[2][0] = new int[] { 0, 152, 60, 24 };
			_secondClips[2][1] = new int[] { 71, 154, 62, 23 };
			_secondClips[2][2] = new int[] { 136, 156, 60, 24 };
			_secondClips[2][3] = new int[] { 205, 156, 60, 24 };

			_secondClips[3] = new int[4][];
			_secondClips[3][0] = new int[] { 0, 110, 62, 23 };
			_secondClips[3][1] = new int[] { 63, 110, 61, 23 };
			_secondClips[3][2] = new int[] { 167, 85, 61, 35 };
			_secondClips[3][3] = new int[] { 232, 106, 50, 23 };
		} else if (Region.isVN()) {
			// Only this branch has a fifth group (index 4, five entries), so reading
			// secondClips[4] under any other region throws ArrayIndexOutOfBoundsException.
			_secondClips = new int[5][][];
			_secondClips[0] = new int[2][];
			_secondClips[0][0] = new int[] { 100, 0, 50, 26 };
			_secondClips[0][1] = new int[] { 150, 0, 50, 26 };

			_secondClips[1] = new int[6][];
			_secondClips[1][0] = new int[] { 67, 210, 57, 25 };
			_secondClips[1][1] = new int[] { 0, 102, 49, 25 };
			_secondClips[1][2] = new int[] { 47, 104, 52, 25 };
			_secondClips[1][3] = new int[] { 0, 207, 23, 25 };
			_secondClips[1][4] = new int[] { 22, 210, 40, 25 };
			_secondClips[1][5] = new int[] { 100, 104, 53, 25 };

			_secondClips[2] = new int[4][];
			_secondClips[2][0] = new int[] { 0, 154, 57, 25 };
			_secondClips[2][1] = new int[] { 58, 155, 63, 25 };
			_secondClips[2][2] = new int[] { 121, 159, 30, 25 };
			_secondClips[2][3] = new int[] { 154, 159, 30, 25 };

			_secondClips[3] = new int[4][];
			_secondClips[3][0] = new int[] { 0, 102, 49, 25 };
			_secondClips[3][1] = new int[] { 48, 104, 52, 25 };
			_secondClips[3][2] = new int[] { 99, 104, 54, 25 };
			_secondClips[3][3] = new int[] { 154, 104, 44, 23 };

			_secondClips[4] = new int[5][];
			_secondClips[4][0] = new int[] { 0, 102, 49, 25 };
			_secondClips[4][1] = new int[] { 48, 104, 52, 25 };
			_secondClips[4][2] = new int[] { 67, 210, 57, 25 };
			_secondClips[4][3] = new int[] { 99, 104, 53, 25 };
			_secondClips[4][4] = new int[] { 154, 104, 44, 23 };
		} else {
			_secondClips = new int[4][][];
			_secondClips[0] = new int[2][];
			_secondClips[0][0] = new int[] { 100, 0, 50, 26 };
			_secondClips[0][1] = new int[] { 150, 0, 50, 26 };

			_secondClips[1] = new int[6][];
			_secondClips[1][0] = new int[] { 100, 209, 50, 26 };
			_secondClips[1][1] = new int[] { 0, 104, 50, 26 };
			_secondClips[1][2] = new int[] { 50, 104, 50, 26 };
			_secondClips[1][3] = new int[] { 0, 209, 50, 26 };
			_secondClips[1][4] = new int[] { 50, 209, 50, 26 };
			_secondClips[1][5] = new int[] { 100, 104, 50, 26 };

			_secondClips[2] = new int[4][];
			_secondClips[2][0] = new int[] { 0, 156, 50, 26 };
			_secondClips[2][1] = new int[] { 50, 156, 50, 26 };
			_secondClips[2][2] = new int[] { 100, 156, 50, 26 };
			_secondClips[2][3] = new int[] { 150, 156, 50, 26 };

			_secondClips[3] = new int[4][];
			_secondClips[3][0] = new int[] { 0, 104, 50, 26 };
			_secondClips[3][1] = new int[] { 50, 104, 50, 26 };
			_secondClips[3][2] = new int[] { 100, 104, 50, 26 };
			_secondClips[3][3] = new int[] { 150, 104, 50, 26 };
		}
		return _secondClips;
	}

	static {
		// Runs once at class initialization. Vietnamese shares the default base table here, unlike
		// the second-level table, which has its own Vietnamese branch.
		if (Region.isEn()) {
			baseClips = new int[4][];
			baseClips[0] = new int[] { 0, 62, 69, 22 };
			baseClips[1] = new int[] { 76, 60, 70, 22 };
			baseClips[2] = new int[] { 119, 105, 51, 23 };
			baseClips[3] = new int[] { 210, 0, 76, 36 };
		} else {
			baseClips = new int[4][];
			baseClips[0] = new int[] { 0, 52, 50, 26 };
			baseClips[1] = new int[] { 100, 52, 50, 26 };
			baseClips[2] = new int[] { 150, 52, 50, 26 };
			baseClips[3] = new int[] { 50, 52, 50, 26 };
		}

		// Assigned after baseClips, so both tables are set before any static method body runs;
		// getSecondClips is private and called only here.
		secondClips = getSecondClips();
	}

}

/*
 * Builds the static VIP texts from string resources: per-level intro text, the rules text and the
 * privilege table. init must be called before vipIntro, vipRules or vipPri are read, because they
 * are null until then. auctionFees gives one value per level index 0 to 8 and feeds both the intro
 * text and the table's fee row.
 */
package com.evrabex.game.user.vip.data;

import com.evrabex.resource.Strings;
import com.evrabex.tool.text.MultiText;
import com.vngame.gunny.R;

import java.lang.reflect.Array;

public class VipIntroData {

	public static String vipRules;
	public static String vipIntro[];
	public static String vipPri[][];

	public static int[] auctionFees = { 10, 10, 9, 9, 8, 8, 7, 6, 5 };

	/**
	 * Maps level index 1 to 8 onto the arrays vip_level_2 to vip_level_9. Any other value,
	 * including 0, falls to vip_level_1.
	 */
	private static int getResId(int i) {
		int resId;
		switch (i) {
		case 1:
			resId = R.array.vip_level_2;
			break;
		case 2:
			resId = R.array.vip_level_3;
			break;
		case 3:
			resId = R.array.vip_level_4;
			break;
		case 4:
			resId = R.array.vip_level_5;
			break;
		case 5:
			resId = R.array.vip_level_6;
			break;
		case 6:
			resId = R.array.vip_level_7;
			break;
		case 7:
			resId = R.array.vip_level_8;
			break;
		case 8:
			resId = R.array.vip_level_9;
			break;
		default:
			resId = R.array.vip_level_1;
			break;
		}
		return resId;
	}

	public static void init() {
		String[] str = Strings.getStringArray(R.array.vip_level_1);
		vipIntro = new String[9];
		for (int i = 0; i < vipIntro.length; i++) {
			StringBuffer sb = new StringBuffer();
			str = Strings.getStringArray(getResId(i));
			for (int j = 0; j < str.length; j++) {
				// The first string becomes a coloured heading, and each later string is preceded
				// by the /m separator.
				if (j == 0) {
					sb.append(MultiText.getColorString(0xFFFF33, str[j]));
				} else {
					sb.append("/m");
					// Entry 6 is a format string filled with that level's fee; for example, i = 2
					// inserts 9.
					if (j == 6) {
						sb.append(String.format(str[j], auctionFees[i]));
					} else {
						sb.append(str[j]);
					}

				}
			}
			vipIntro[i] = sb.toString();
		}
		str = Strings.getStringArray(R.array.vip_rules);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length; i++) {
			if (i == 0) {
				sb.append(MultiText.getColorString(0xFFFF33, str[i]));
			} else {
				sb.append("/m");
				sb.append(str[i]);
			}
		}
		vipRules = sb.toString();

		str = Strings.getStringArray(R.array.vip_intro_title);
		vipPri = (String[][]) Array.newInstance(String.class, 6, 10);
		// Ten rows of ten columns. Column 0 is the title from vip_intro_title, which therefore
		// needs at least ten strings, and columns 1 to 9 hold the value for each level. Row 0
		// holds the level numbers used as headers.
		vipPri = new String[][] { { str[0], "1", "2", "3", "4", "5", "6", "7", "8", "9" }, { str[1], "5%", "10%", "15%", "20%", "25%", "30%", "35%", "40%", "45%" }, { str[2], "5%", "10%", "15%", "20%", "25%", "30%", "35%", "40%", "45%" }, { str[3], "10%", "15%", "20%", "25%", "30%", "35%", "40%", "45%", "50%" }, { str[4], "10%", "15%", "20%", "25%", "30%", "35%", "40%", "45%", "50%" },
				{ str[5], auctionFees[0] + "%", auctionFees[1] + "%", auctionFees[2] + "%", auctionFees[3] + "%", auctionFees[4] + "%", auctionFees[5] + "%", auctionFees[6] + "%", auctionFees[7] + "%", auctionFees[8] + "%" }, { str[6], "10", "15", "20", "25", "30", "35", "40", "45", "50" }, { str[7], "√", "√", "√", "√", "√", "√", "√", "√", "√" }, { str[8], "×", "×", "√", "√", "√", "√", "√", "√", "√" }, { str[9], "×", "×", "×", "×", "√", "√", "√", "√", "√" } };
	}
}

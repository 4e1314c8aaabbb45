/*
 * Serves random tips from a string array that init loads. init must run before get2RandomString,
 * which returns two tips whose indices always differ.
 */
package com.evrabex.data.battle;

import com.evrabex.resource.Strings;
import com.evrabex.tool.SimpleUtil;
import com.vngame.gunny.R;

public class TipData {

	private static String[] tips;
	
	public TipData(){
	}
	
	public static String[] get2RandomString(){
		String[] returnString = new String[2];
		int tag1 = -1;
		int tag2 = -1;
		for (int i = 0; i < returnString.length; i++) {
			// pick a tip different from the previous one
			while (tag1 == tag2) {
				// Indices come from getRnd(0, 12), so the tips array must cover that range.
				tag2 = SimpleUtil.getRnd(0, 12);
			}
			returnString[i] = tips[tag2];
			tag1 = tag2;
		}
		return  returnString;
	}
	
	public static void init(){
		tips = Strings.getStringArray(R.array.data_tips);
	}
}

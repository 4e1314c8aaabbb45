/*
 * Defines the eight chat channel ids and gives each a display color and a localized tag name. It
 * also keeps a shared static filter array that the chat list reads to decide which channels
 * appear. The filter is changed either for all channels at once or by setting one channel against
 * all the others, and getCanShowSize counts how many channels are on.
 */
package com.evrabex.data;

import com.evrabex.data.role.HeroData;
import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

public class ChatChannel {

	/** Indexed by channel id 0..7: whether the chat list shows that channel (all at first). */
	public static boolean[] isChecked = { true, true, true, true, true, true, true, true };
	public static final byte MAX_COUNT = 72;
	/**
	 * Number of channels; the loops over isChecked use it as their bound, so it must equal the
	 * array length and the id range 0..7.
	 */
	public static final byte MAX_SIZE = 8;

	public static final byte SYSTEM = 0;
	public static final byte COMMONALITY = 1;
	public static final byte CITYSUQARE = 2;
	public static final byte SOCIATY = 3;
	public static final byte TEAM = 4;
	public static final byte PRIVATE = 5;
	public static final byte SYSSPECIAL = 6;
	public static final byte ALLBUGLE = 7;

	/**
	 * Counts the enabled flags among the first MAX_SIZE entries; for example, after
	 * setOnlyShowOrNot(TEAM, true) it returns 1.
	 */
	public static int getCanShowSize() {
		int index = 0;
		for (int i = 0; i < MAX_SIZE; i++) {
			if (isChecked[i]) {
				index++;
			}
		}
		return index;
	}

	/**
	 * The society color depends on whether the hero belongs to a society: green when it does, grey
	 * when it does not. Ids not listed fall back to white.
	 */
	public static int getColor(byte channel) {
		switch (channel) {
		case SYSTEM:
			return 0xff0000;
		case COMMONALITY:
			return 0xffd000;
		case CITYSUQARE:
			return 0xffffff;
		case SYSSPECIAL:
			return 0xff0000;
		case TEAM:
			return 0x00f0ff;
		case PRIVATE:
			return 0xfe00ba;
		case SOCIATY:
			return HeroData.getInstance().isHasSociaty() ? 0x02DE0A
					: 0xFF888888;
		case ALLBUGLE: {
			return 0xFF8400;
		}
		}
		return 0xffffff;
	}

	/**
	 * SYSSPECIAL and unknown ids give an empty name, so a tag built as "[" + name + "]" becomes
	 * "[]".
	 */
	public static String getName(byte channel) {
		String name = "";
		switch (channel) {
		case SYSTEM:
			name = Strings.getString(R.string.data_channel1);
			break;
		case COMMONALITY:
			name = Strings.getString(R.string.data_channel2);
			break;
		case CITYSUQARE:
			name = Strings.getString(R.string.data_channel3);
			break;
		case SOCIATY:
			name = Strings.getString(R.string.data_channel4);
			break;
		case TEAM:
			name = Strings.getString(R.string.data_channel5);
			break;
		case PRIVATE:
			name = Strings.getString(R.string.data_channel6);
			break;
		case SYSSPECIAL:
			name = "";
			break;
		case ALLBUGLE:
			name = Strings.getString(R.string.data_channel7);
			break;
		default:
			name = "";
			break;
		}
		return name;
	}

	public static void setAllShowOrNot(boolean allShow) {
		for (int i = 0; i < isChecked.length; i++) {
			isChecked[i] = allShow;
		}
	}

	/**
	 * The given channel gets onlyShow and every other channel gets the opposite. So true isolates
	 * one channel and false shows all but that one. An id outside 0..7 matches none, so every
	 * channel gets !onlyShow.
	 */
	public static void setOnlyShowOrNot(byte channel, boolean onlyShow) {
		for (int i = 0; i < MAX_SIZE; i++) {
			if (channel == i) {
				isChecked[i] = onlyShow;
			} else {
				isChecked[i] = !onlyShow;
			}
		}
	}

}

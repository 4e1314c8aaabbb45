package com.evrabex.tool;

import java.util.Random;

import javax.microedition.lcdui.Font;

/** Fonts of the game's text sizes and small helpers for numbers and text. */
public class SimpleUtil {
	public static final Font SSMALL_FONT = new Font(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 16f);
	public static final Font SSMALL_FONT_I = new Font(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 16f);
	public static final Font SMALL_FONT = new Font(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 18f);
	public static final Font MEDIUM_FONT = new Font(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 22f);
	public static final Font LARGE_FONT = new Font(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 26f);
	/** Font of the bugle (world shout) messages. */
	public static final Font BUGLE_FONT = new Font(Font.FACE_SYSTEM, Font.STYLE_BOLD, 18f);

	public static final int SSMALL_FONT_HEIGHT = SSMALL_FONT.getHeight();
	public static final int SMALL_FONT_HEIGHT = SMALL_FONT.getHeight();
	public static final int MEDIUM_FONT_HEIGHT = MEDIUM_FONT.getHeight();
	public static final int LARGE_FONT_HEIGHT = LARGE_FONT.getHeight();

	private static final Random RANDOM = new Random();

	/** A random number from min to max, both included. */
	public static int getRnd(int min, int max) {
		if (max < min) {
			int t = min;
			min = max;
			max = t;
		}
		return min + RANDOM.nextInt(max - min + 1);
	}

	/** A random number from 0 to n - 1. */
	public static int getRnd(int n) {
		return n <= 0 ? 0 : RANDOM.nextInt(n);
	}

	/** Width of the text in the font. */
	public static int getStringLength(String text, Font font) {
		return font.stringWidth(text);
	}

	/** Whole hours in the seconds. */
	public static int getHoursBySecond(int seconds) {
		return seconds / 3600;
	}

	/** Minutes left over after the whole hours. */
	public static int getMinutesBySecond(int seconds) {
		return seconds % 3600 / 60;
	}

	/** The text with its first letter in upper case. */
	public static String capitalizeToFristLetter(String text) {
		if (text == null || text.length() == 0) {
			return text;
		}
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}
}
